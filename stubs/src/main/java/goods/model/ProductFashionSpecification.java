package goods.model;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Stand-in for the outside goods service's fashion specification entity, as the web module reads it: only the members the web module uses.
 */
@Entity
public class ProductFashionSpecification implements Serializable {
    @Id
    private String id;
    private String standardCode;
    private String value;
    private Boolean isDelete;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStandardCode() {
        return standardCode;
    }

    public void setStandardCode(String standardCode) {
        this.standardCode = standardCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }
}
