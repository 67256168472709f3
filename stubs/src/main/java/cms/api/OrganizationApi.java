package cms.api;

import cms.api.dto.OrganizationDto;
import java.math.BigDecimal;
import utils.rpc.motan.ApiResponseVo;

/**
 * Stand-in for the outside organization service: only the calls the web module makes.
 */
public interface OrganizationApi {

    String findOrganizationIdByOrgCode(String orgCode);

    String findOrganizationNameByOrgCode(String orgCode);

    OrganizationDto findOrganizationByOrgCode(String orgCode);

    OrganizationDto findOrganizationById(String id);

    ApiResponseVo expenseOrgScore(String organizationId, BigDecimal score, String orderNos);

    ApiResponseVo refundOrganizationScore(String organizationId, BigDecimal score, String orderNos);

    /** type beforehand holds the score for the order, sure takes it from the organization */
    ApiResponseVo organizationAccountCtrl(String organizationId, BigDecimal score, String type, String userName, String userId, String orderNo);
}
