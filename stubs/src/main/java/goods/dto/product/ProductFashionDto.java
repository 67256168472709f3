package goods.dto.product;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the outside goods service's product fashion: only the members the web module uses.
 */
public class ProductFashionDto implements Serializable {
    private BigDecimal salePrice;
    private BigDecimal marketPrice;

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
