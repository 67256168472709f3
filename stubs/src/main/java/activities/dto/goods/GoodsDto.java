package activities.dto.goods;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the outside activity service's goods: only the members the web module uses.
 */
public class GoodsDto implements Serializable {
    private String id;
    private String name;
    private BigDecimal salePrice;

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
}
