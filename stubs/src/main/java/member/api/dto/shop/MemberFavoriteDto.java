package member.api.dto.shop;

import java.io.Serializable;

/**
 * Stand-in for the outside member service's favourite: only the members the web module uses.
 */
public class MemberFavoriteDto implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
