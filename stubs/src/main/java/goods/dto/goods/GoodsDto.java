package goods.dto.goods;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the outside goods service's goods: only the members the web module uses.
 */
public class GoodsDto implements Serializable {
    private String id;
    private String name;
    private BigDecimal salePrice;
    private Long salesCount;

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
