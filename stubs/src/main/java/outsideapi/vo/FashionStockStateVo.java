package outsideapi.vo;

import java.io.Serializable;

/**
 * Stand-in for the outside outside product service's stock state: only the members the web module uses.
 */
public class FashionStockStateVo implements Serializable {
    private String fashionId;
    private Boolean onSale;
    private Integer stockFlag;
    private Long stockCount;

    public String getFashionId() {
        return fashionId;
    }

    public void setFashionId(String fashionId) {
        this.fashionId = fashionId;
    }

    public Boolean getOnSale() {
        return onSale;
    }

    public void setOnSale(Boolean onSale) {
        this.onSale = onSale;
    }

    public Integer getStockFlag() {
        return stockFlag;
    }

    public void setStockFlag(Integer stockFlag) {
        this.stockFlag = stockFlag;
    }

    public Long getStockCount() {
        return stockCount;
    }

    public void setStockCount(Long stockCount) {
        this.stockCount = stockCount;
    }
}
