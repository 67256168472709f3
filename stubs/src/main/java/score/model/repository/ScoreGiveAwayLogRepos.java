package score.model.repository;

import java.util.List;

import score.model.ScoreGiveAwayLog;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

/**
 * Stand-in for the outside score service's give-away log repository.
 */
public interface ScoreGiveAwayLogRepos extends JpaRepository<ScoreGiveAwayLog, String> {

    @Query("select l from ScoreGiveAwayLog l where l.scoreExpenseRcptCode in ?1")
    List<ScoreGiveAwayLog> findScoreGiveAwayByExpenseCodes(List<String> expenseRcptCodes);

    @Query("select l from ScoreGiveAwayLog l where l.scoreIncomeRcptCode in ?1")
    List<ScoreGiveAwayLog> findScoreGiveAwayByIncomeCodes(List<String> incomeRcptCodes);
}
