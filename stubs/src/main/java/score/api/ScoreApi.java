package score.api;

import score.api.dto.entitydto.ScoreAccountDTO;
import score.api.dto.entitydto.ScoreIncomeExpenseDetailDTO;
import score.api.dto.requestdto.ScoreAccountRequestDTO;
import score.api.dto.requestdto.ScoreDetailQueryDTO;
import score.api.dto.requestdto.ScoreExpenseDetailRequestDTO;
import score.api.dto.requestdto.ScoreStatisticsRequestDTO;
import score.api.dto.responsedto.PageResponseDTO;
import score.api.dto.responsedto.ScoreStatisticsResponseDTO;

/**
 * Stand-in for the outside score service: only the calls the web module makes.
 */
public interface ScoreApi {

    ScoreAccountDTO queryScoreAccount(ScoreAccountRequestDTO request);

    void expenseScore(ScoreExpenseDetailRequestDTO request);

    ScoreStatisticsResponseDTO scoreIncomeStatics(ScoreStatisticsRequestDTO request);

    ScoreStatisticsResponseDTO scoreExpenseStatics(ScoreStatisticsRequestDTO request);

    PageResponseDTO<ScoreIncomeExpenseDetailDTO> queryScoreIncomeExpenseDetails(ScoreDetailQueryDTO query);
}
