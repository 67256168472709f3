package score.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import javax.persistence.*;

/**
 * Stand-in for the outside score service's give-away log entity, as the web module reads it: only the members the web module uses.
 */
@Entity
public class ScoreGiveAwayLog implements Serializable {
    @Id
    private String id;
    @ManyToOne
    private ScoreAccount giveAwayScoreAccount;
    @ManyToOne
    private ScoreAccount receiveScoreAccount;
    private String scoreExpenseRcptCode;
    private String scoreIncomeRcptCode;
    private BigDecimal scoreVal;
    private Date dateCreated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ScoreAccount getGiveAwayScoreAccount() {
        return giveAwayScoreAccount;
    }

    public void setGiveAwayScoreAccount(ScoreAccount giveAwayScoreAccount) {
        this.giveAwayScoreAccount = giveAwayScoreAccount;
    }

    public ScoreAccount getReceiveScoreAccount() {
        return receiveScoreAccount;
    }

    public void setReceiveScoreAccount(ScoreAccount receiveScoreAccount) {
        this.receiveScoreAccount = receiveScoreAccount;
    }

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

    public Date getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }
}
