package quaretia.api;

import sinomall.config.api.base.BaseResponse;

/**
 * Stand-in for the outside mall score service: only the calls the web module makes.
 */
public interface QuareTiaApi {

    /** hands back to the member the score paid for the order */
    BaseResponse refundScore(String orderNo);
}
