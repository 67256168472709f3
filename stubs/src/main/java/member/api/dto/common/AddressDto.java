package member.api.dto.common;

import java.io.Serializable;

/**
 * Stand-in for the outside member service's address node: only the members the web module uses.
 */
public class AddressDto implements Serializable {
    private String id;
    private String name;
    private String levelType;
    private AddressDto parent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevelType() {
        return levelType;
    }

    public void setLevelType(String levelType) {
        this.levelType = levelType;
    }

    public AddressDto getParent() {
        return parent;
    }

    public void setParent(AddressDto parent) {
        this.parent = parent;
    }
}
