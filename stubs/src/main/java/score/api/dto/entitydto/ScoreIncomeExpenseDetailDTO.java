package score.api.dto.entitydto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Stand-in for the outside score service's income or expense line: only the members the web module uses.
 */
public class ScoreIncomeExpenseDetailDTO implements Serializable {
    private String busiSource;
    private BigDecimal scoreVal;
    private Date transaTime;
    private String memo;

    public String getBusiSource() {
        return busiSource;
    }

    public void setBusiSource(String busiSource) {
        this.busiSource = busiSource;
    }

    public BigDecimal getScoreVal() {
        return scoreVal;
    }

    public void setScoreVal(BigDecimal scoreVal) {
        this.scoreVal = scoreVal;
    }

    public Date getTransaTime() {
        return transaTime;
    }

    public void setTransaTime(Date transaTime) {
        this.transaTime = transaTime;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
