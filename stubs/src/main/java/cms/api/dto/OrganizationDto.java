package cms.api.dto;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the outside organization service's organization: only the members the web module uses.
 */
public class OrganizationDto implements Serializable {
    private String id;
    private String orgName;
    private BigDecimal orgScore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public BigDecimal getOrgScore() {
        return orgScore;
    }

    public void setOrgScore(BigDecimal orgScore) {
        this.orgScore = orgScore;
    }
}
