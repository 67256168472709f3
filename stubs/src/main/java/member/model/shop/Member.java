package member.model.shop;

import java.io.Serializable;
import java.math.BigDecimal;
import javax.persistence.*;
import member.model.core.CoreUser;

/**
 * Stand-in for the outside member service's member entity, as the web module reads it: only the members the web module uses.
 */
@Entity
public class Member implements Serializable {
    @Id
    private String id;
    private String realName;
    private Boolean admin;
    private BigDecimal score;
    @ManyToOne
    private CoreUser coreUser;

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

    public CoreUser getCoreUser() {
        return coreUser;
    }

    public void setCoreUser(CoreUser coreUser) {
        this.coreUser = coreUser;
    }
}
