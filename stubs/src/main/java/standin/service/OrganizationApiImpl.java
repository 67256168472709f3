package standin.service;

import cms.api.OrganizationApi;
import cms.api.dto.OrganizationDto;
import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import java.math.BigDecimal;
import utils.rpc.motan.ApiResponseVo;

/**
 * Stand-in for the outside organization service, answering from the shared database.
 */
@MotanService
public class OrganizationApiImpl extends StandIn implements OrganizationApi {

    public String findOrganizationIdByOrgCode(String orgCode) {
        return text("select id from organization where org_code = ?", orgCode);
    }

    public String findOrganizationNameByOrgCode(String orgCode) {
        return text("select org_name from organization where org_code = ?", orgCode);
    }

    public OrganizationDto findOrganizationByOrgCode(String orgCode) {
        return one(OrganizationDto.class, "select * from organization where org_code = ?", orgCode);
    }

    public OrganizationDto findOrganizationById(String id) {
        return one(OrganizationDto.class, "select * from organization where id = ?", id);
    }

    /** takes the score from the organization while it has enough */
    public synchronized ApiResponseVo expenseOrgScore(String organizationId, BigDecimal score, String orderNos) {
        int taken = jdbc.update("update organization set org_score = org_score - ? where id = ? and org_score >= ?", score, organizationId, score);
        if (taken > 0) {
            log(organizationId, orderNos, "expense", score, null);
        }
        return answer(taken > 0, "企业积分不足");
    }

    public synchronized ApiResponseVo refundOrganizationScore(String organizationId, BigDecimal score, String orderNos) {
        int given = jdbc.update("update organization set org_score = org_score + ? where id = ?", score, organizationId);
        if (given > 0) {
            log(organizationId, orderNos, "refund", score, null);
        }
        return answer(given > 0, "机构不存在");
    }

    /** beforehand holds the score for the order; sure takes a held score from the organization */
    public synchronized ApiResponseVo organizationAccountCtrl(String organizationId, BigDecimal score, String type, String userName, String userId, String orderNo) {
        if (jdbc.queryForObject("select count(*) from core_user where id = ? and organization_id = ?", Integer.class, userId, organizationId) == 0) {
            return answer(false, "用户不属于该机构");
        }
        int held = jdbc.queryForObject("select count(*) from org_score_log where order_no = ? and op = 'beforehand'", Integer.class, orderNo);
        if ("beforehand".equals(type) && held == 0) {
            log(organizationId, orderNo, type, score, userId);
            return answer(true, null);
        }
        if ("sure".equals(type) && held > 0 && jdbc.queryForObject("select count(*) from org_score_log where order_no = ? and op = 'sure'", Integer.class, orderNo) == 0) {
            jdbc.update("update organization set org_score = org_score - ? where id = ?", score, organizationId);
            log(organizationId, orderNo, type, score, userId);
            return answer(true, null);
        }
        return answer(false, "操作无效");
    }

    private void log(String organizationId, String orderNo, String op, BigDecimal score, String userId) {
        jdbc.update("insert into org_score_log (organization_id, order_no, op, score, user_id) values (?, ?, ?, ?, ?)", organizationId, orderNo, op, score, userId);
    }

    static ApiResponseVo answer(boolean success, String message) {
        ApiResponseVo vo = new ApiResponseVo();
        vo.setStatus(success ? "success" : "error");
        vo.setMessage(message);
        return vo;
    }
}
