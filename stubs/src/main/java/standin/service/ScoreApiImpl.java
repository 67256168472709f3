package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import score.api.ScoreApi;
import score.api.dto.entitydto.ScoreAccountDTO;
import score.api.dto.entitydto.ScoreIncomeExpenseDetailDTO;
import score.api.dto.requestdto.ScoreAccountRequestDTO;
import score.api.dto.requestdto.ScoreDetailQueryDTO;
import score.api.dto.requestdto.ScoreExpenseDetailRequestDTO;
import score.api.dto.requestdto.ScoreStatisticsRequestDTO;
import score.api.dto.responsedto.PageResponseDTO;
import score.api.dto.responsedto.ScoreStatisticsResponseDTO;

/**
 * Stand-in for the outside score service, answering from the shared database.
 */
@MotanService
public class ScoreApiImpl extends StandIn implements ScoreApi {

    public ScoreAccountDTO queryScoreAccount(ScoreAccountRequestDTO request) {
        return one(ScoreAccountDTO.class, "select * from score_account where organization_code = ? and user_id = ?", request.getOrganizationCode(), request.getUserId());
    }

    /** spends the score: refused past the account's balance or its limit for one expense */
    public synchronized void expenseScore(ScoreExpenseDetailRequestDTO request) {
        int spent = jdbc.update("update score_account set expended_score_val = expended_score_val + ?, last_updated = ? where id = ? "
                + "and income_score_val - expended_score_val >= ? and (expense_limit is null or expense_limit >= ?)",
                request.getScoreVal(), new Date(), request.getScoreAccountId(), request.getScoreVal(), request.getScoreVal());
        if (spent == 0) {
            throw new IllegalStateException("积分扣减被拒绝: " + request.getTransactionNo());
        }
        jdbc.update("insert into score_detail (score_account_id, kind, busi_code, busi_source, score_val, transa_time, transaction_no, memo) "
                + "values (?, 'E', ?, ?, ?, ?, ?, ?)", request.getScoreAccountId(), request.getBusiCode(), request.getBusiSource(),
                request.getScoreVal(), request.getTransaTime(), request.getTransactionNo(), request.getMemo());
    }

    public ScoreStatisticsResponseDTO scoreIncomeStatics(ScoreStatisticsRequestDTO request) {
        return statistics("I", request);
    }

    public ScoreStatisticsResponseDTO scoreExpenseStatics(ScoreStatisticsRequestDTO request) {
        return statistics("E", request);
    }

    private ScoreStatisticsResponseDTO statistics(String kind, ScoreStatisticsRequestDTO request) {
        ScoreStatisticsResponseDTO response = new ScoreStatisticsResponseDTO();
        response.setScoreVal(jdbc.queryForObject("select coalesce(sum(d.score_val), 0) from score_detail d join score_account a on a.id = d.score_account_id "
                + "where d.kind = ? and d.busi_code = ? and d.score_account_id = ? and a.organization_code = ?", BigDecimal.class,
                kind, request.getBusiCode(), request.getScoreAccountId(), request.getOrganizationCode()));
        return response;
    }

    /** the accounts' lines, newest first; expenses as negative values */
    public PageResponseDTO<ScoreIncomeExpenseDetailDTO> queryScoreIncomeExpenseDetails(ScoreDetailQueryDTO query) {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", query.getScoreAccountIds());
        params.put("size", query.getPageSize());
        params.put("offset", query.getPage() * query.getPageSize());
        PageResponseDTO<ScoreIncomeExpenseDetailDTO> page = new PageResponseDTO<>();
        page.setContent(named.query("select id, score_account_id, busi_code, busi_source, case kind when 'E' then -score_val else score_val end score_val, "
                + "transa_time, memo from score_detail where score_account_id in (:ids) order by transa_time desc, id desc limit :size offset :offset",
                params, new BeanPropertyRowMapper<>(ScoreIncomeExpenseDetailDTO.class)));
        int total = named.queryForObject("select count(*) from score_detail where score_account_id in (:ids)", params, Integer.class);
        page.setTotalPages((total + query.getPageSize() - 1) / query.getPageSize());
        page.setTotalElements(total);
        return page;
    }
}
