package goods.model;

import java.io.Serializable;
import java.util.List;
import javax.persistence.*;

/**
 * Stand-in for the outside goods service's product entity, as the web module reads it: only the members the web module uses.
 */
@Entity
public class Product implements Serializable {
    @Id
    private String id;
    private String storeId;
    @OneToMany
    @JoinColumn(name="product_id")
    private List<ProductStandard> productStandards;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public List<ProductStandard> getProductStandards() {
        return productStandards;
    }

    public void setProductStandards(List<ProductStandard> productStandards) {
        this.productStandards = productStandards;
    }
}
