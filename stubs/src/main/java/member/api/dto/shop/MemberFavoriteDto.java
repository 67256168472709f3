package member.api.dto.shop;

import java.io.Serializable;

/**
 * Stand-in for the outside member service's favourite: only the members the web module uses.
 */
public class MemberFavoriteDto implements Serializable {
    private String id;
    private String memberId;
    private String favType;
    private String favValue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getFavType() {
        return favType;
    }

    public void setFavType(String favType) {
        this.favType = favType;
    }

    public String getFavValue() {
        return favValue;
    }

    public void setFavValue(String favValue) {
        this.favValue = favValue;
    }
}
