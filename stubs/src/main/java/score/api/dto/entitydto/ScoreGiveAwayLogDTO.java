package score.api.dto.entitydto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the outside score service's give-away log: only the members the web module uses.
 */
public class ScoreGiveAwayLogDTO implements Serializable {
    private String scoreExpenseRcptCode;
    private String scoreIncomeRcptCode;
    private BigDecimal scoreVal;

    public String getScoreExpenseRcptCode() {
        return scoreExpenseRcptCode;
    }

    public void setScoreExpenseRcptCode(String scoreExpenseRcptCode) {
        this.scoreExpenseRcptCode = scoreExpenseRcptCode;
    }

    public String getScoreIncomeRcptCode() {
        return scoreIncomeRcptCode;
    }

    public void setScoreIncomeRcptCode(String scoreIncomeRcptCode) {
        this.scoreIncomeRcptCode = scoreIncomeRcptCode;
    }

    public BigDecimal getScoreVal() {
        return scoreVal;
    }

    public void setScoreVal(BigDecimal scoreVal) {
        this.scoreVal = scoreVal;
    }
}
