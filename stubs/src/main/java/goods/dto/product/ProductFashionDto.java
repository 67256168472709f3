package goods.dto.product;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the outside goods service's product fashion: only the members the web module uses.
 */
public class ProductFashionDto implements Serializable {
    private String id;
    private String productId;
    private String productCode;
    private BigDecimal salePrice;
    private BigDecimal marketPrice;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    public BigDecimal getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(BigDecimal marketPrice) {
        this.marketPrice = marketPrice;
    }
}
