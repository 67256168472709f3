package score.api.dto.requestdto;

import java.io.Serializable;

/**
 * Stand-in for the outside score service's account request: only the members the web module uses.
 */
public class ScoreAccountRequestDTO implements Serializable {
    private String organizationCode;
    private String userId;

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
