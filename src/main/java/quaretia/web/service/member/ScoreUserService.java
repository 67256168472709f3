package quaretia.web.service.member;

import java.math.BigDecimal;

import member.api.dto.core.CoreUserDto;

import score.api.dto.entitydto.ScoreAccountDTO;
import score.api.dto.requestdto.ScoreAccountRequestDTO;

public interface ScoreUserService {

    /**
     * 获取积分账户Request
     *
     * @param coreUserDto
     * @return
     */
    public ScoreAccountRequestDTO getScoreAccountRequestDto(CoreUserDto coreUserDto);

    /**
     * 获取用户可用积分
     *
     * @param coreUserDto
     * @return
     */
    public BigDecimal getUsebleScore(CoreUserDto coreUserDto);
    /**
     * 查询积分账户
     *
     * @param coreUserDto
     * @return
     */
    public ScoreAccountDTO getScoreAccount(CoreUserDto coreUserDto);

    /**
     * 舍入积分
     * @param score
     * @return
     */
    public BigDecimal roundScore(BigDecimal score);
}
