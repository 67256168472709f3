package goods.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the outside goods service's goods view: only the members the web module uses.
 */
public class GoodsVo implements Serializable {
    private String name;
    private BigDecimal salePrice;
    private Long salesCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    public Long getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(Long salesCount) {
        this.salesCount = salesCount;
    }
}
