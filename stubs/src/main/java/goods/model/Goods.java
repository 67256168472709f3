package goods.model;

import java.io.Serializable;
import javax.persistence.*;

/**
 * Stand-in for the outside goods service's goods entity, as the web module reads it: only the members the web module uses.
 */
@Entity
public class Goods implements Serializable {
    @Id
    private String id;
    @ManyToOne
    private Product product;
    @ManyToOne
    private ProductFashion productFashion;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public ProductFashion getProductFashion() {
        return productFashion;
    }

    public void setProductFashion(ProductFashion productFashion) {
        this.productFashion = productFashion;
    }
}
