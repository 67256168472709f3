/*
 * Queries the score backend for one user's score account, scoped to the organization code from
 * quaretia.orgCode. getScoreAccount builds its request with getScoreAccountRequestDto.
 * getUsebleScore derives the available score from that account, and roundScore formats amounts to
 * two decimals.
 */
package quaretia.web.service.member;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.math.BigDecimal;

import member.api.dto.core.CoreUserDto;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import score.api.ScoreApi;
import score.api.dto.entitydto.ScoreAccountDTO;
import score.api.dto.requestdto.ScoreAccountRequestDTO;

/**
 * 用户积分服务：本机构下用户的积分账户
 */
@Service
public class ScoreUserServiceImpl implements ScoreUserService {

    @MotanReferer
    ScoreApi scoreApi;

    /**
     * The organization code is injected from configuration and added to every account request.
     */
    @Value("${quaretia.orgCode}")
    private String organizationCode;

    @Override
    public ScoreAccountRequestDTO getScoreAccountRequestDto(CoreUserDto coreUserDto) {
        ScoreAccountRequestDTO request = new ScoreAccountRequestDTO();
        request.setOrganizationCode(organizationCode);
        // coreUserDto must be non-null, since only its id is sent.
        request.setUserId(coreUserDto.getId());
        return request;
    }

    /**
     * 可用积分 = 收入积分 - 已消费积分；没有账户时为 0
     */
    @Override
    public BigDecimal getUsebleScore(CoreUserDto coreUserDto) {
        ScoreAccountDTO account = getScoreAccount(coreUserDto);
        if (account == null) {
            return BigDecimal.ZERO;
        }
        // Both values must be non-null. For example, income 5000 and expended 1000 give 4000.
        return account.getIncomeScoreVal().subtract(account.getExpendedScoreVal());
    }

    @Override
    public ScoreAccountDTO getScoreAccount(CoreUserDto coreUserDto) {
        return scoreApi.queryScoreAccount(getScoreAccountRequestDto(coreUserDto));
    }

    /**
     * 保留两位小数，四舍五入
     */
    @Override
    public BigDecimal roundScore(BigDecimal score) {
        // For example, 12.345 becomes 12.35 and 12.344 becomes 12.34.
        return score.setScale(2, BigDecimal.ROUND_HALF_UP);
    }
}
