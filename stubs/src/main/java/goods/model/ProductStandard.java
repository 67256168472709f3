package goods.model;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Stand-in for the outside goods service's product standard entity, as the web module reads it: only the members the web module uses.
 */
@Entity
public class ProductStandard implements Serializable {
    @Id
    private String id;
    private String name;
    private String standardCode;
    private Integer showIndex;
    private Boolean isDelete;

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

    public String getStandardCode() {
        return standardCode;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    public Integer getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(Integer showIndex) {
        this.showIndex = showIndex;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }
}
