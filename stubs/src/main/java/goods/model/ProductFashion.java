package goods.model;

import java.io.Serializable;
import java.util.List;
import javax.persistence.*;

/**
 * Stand-in for the outside goods service's product fashion entity, as the web module reads it: only the members the web module uses.
 */
@Entity
public class ProductFashion implements Serializable {
    @Id
    private String id;
    private String productCode;
    @ManyToOne
    private Product product;
    @OneToMany
    @JoinColumn(name="product_fashion_id")
    private List<ProductFashionSpecification> productFashionSpecifications;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public List<ProductFashionSpecification> getProductFashionSpecifications() {
        return productFashionSpecifications;
    }

    public void setProductFashionSpecifications(List<ProductFashionSpecification> productFashionSpecifications) {
        this.productFashionSpecifications = productFashionSpecifications;
    }
}
