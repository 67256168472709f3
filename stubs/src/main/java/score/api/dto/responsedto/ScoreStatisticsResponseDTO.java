package score.api.dto.responsedto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the outside score service's statistics answer: only the members the web module uses.
 */
public class ScoreStatisticsResponseDTO implements Serializable {
    private BigDecimal scoreVal;

    public BigDecimal getScoreVal() {
        return scoreVal;
    }

    public void setScoreVal(BigDecimal scoreVal) {
        this.scoreVal = scoreVal;
    }
}
