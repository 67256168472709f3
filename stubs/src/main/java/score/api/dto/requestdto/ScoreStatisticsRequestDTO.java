package score.api.dto.requestdto;

import java.io.Serializable;

/**
 * Stand-in for the outside score service's statistics request: only the members the web module uses.
 */
public class ScoreStatisticsRequestDTO implements Serializable {
    private String busiCode;
    private String organizationCode;
    private String scoreAccountId;

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getScoreAccountId() {
        return scoreAccountId;
    }

    public void setScoreAccountId(String scoreAccountId) {
        this.scoreAccountId = scoreAccountId;
    }
}
