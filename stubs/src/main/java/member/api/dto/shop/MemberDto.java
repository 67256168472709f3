package member.api.dto.shop;

import java.io.Serializable;
import java.math.BigDecimal;
import member.api.dto.core.CoreUserDto;

/**
 * Stand-in for the outside member service's member: only the members the web module uses.
 */
public class MemberDto implements Serializable {
    private String id;
    private String realName;
    private Boolean admin;
    private BigDecimal score;
    private CoreUserDto coreUser;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public Boolean getAdmin() {
        return admin;
    }

    public void setAdmin(Boolean admin) {
        this.admin = admin;
    }

    public BigDecimal getScore() {
        return score;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public CoreUserDto getCoreUser() {
        return coreUser;
    }

    public void setCoreUser(CoreUserDto coreUser) {
        this.coreUser = coreUser;
    }
}
