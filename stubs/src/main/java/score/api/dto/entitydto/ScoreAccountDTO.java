package score.api.dto.entitydto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Stand-in for the outside score service's score account: only the members the web module uses.
 */
public class ScoreAccountDTO implements Serializable {
    private String id;
    private String userId;
    private BigDecimal incomeScoreVal;
    private BigDecimal expendedScoreVal;
    private Date lastUpdated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public BigDecimal getIncomeScoreVal() {
        return incomeScoreVal;
    }

    public void setIncomeScoreVal(BigDecimal incomeScoreVal) {
        this.incomeScoreVal = incomeScoreVal;
    }

    public BigDecimal getExpendedScoreVal() {
        return expendedScoreVal;
    }

    public void setExpendedScoreVal(BigDecimal expendedScoreVal) {
        this.expendedScoreVal = expendedScoreVal;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
}
