package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;
import quaretia.api.QuareTiaApi;
import sinomall.config.api.base.BaseResponse;

/**
 * Stand-in for the outside mall score service, answering from the shared database.
 */
@MotanService
public class QuareTiaApiImpl extends StandIn implements QuareTiaApi {

    /** gives back to the member's account the score spent on the order, once */
    public synchronized BaseResponse refundScore(String orderNo) {
        BaseResponse response = new BaseResponse();
        List<Map<String, Object>> spent = jdbc.queryForList("select score_account_id, score_val from score_detail where transaction_no = ? and kind = 'E'", orderNo);
        if (spent.isEmpty() || jdbc.queryForObject("select count(*) from score_detail where transaction_no = ? and kind = 'R'", Integer.class, orderNo) > 0) {
            response.setStatus("error");
            response.setMessage("订单没有可返还的积分");
            return response;
        }
        for (Map<String, Object> row : spent) {
            BigDecimal score = (BigDecimal) row.get("score_val");
            jdbc.update("update score_account set expended_score_val = expended_score_val - ?, last_updated = ? where id = ?", score, new Date(), row.get("score_account_id"));
            jdbc.update("insert into score_detail (score_account_id, kind, busi_code, busi_source, score_val, transa_time, transaction_no, memo) "
                    + "values (?, 'R', 'R001', '订单退还', ?, ?, ?, ?)", row.get("score_account_id"), score, new Date(), orderNo, "订单" + orderNo + "退还积分");
        }
        response.setStatus("success");
        return response;
    }
}
