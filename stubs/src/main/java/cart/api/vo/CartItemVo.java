package cart.api.vo;

import goods.dto.product.ProductFashionDto;
import java.io.Serializable;

/**
 * Stand-in for the outside cart service's cart item view: only the members the web module uses.
 */
public class CartItemVo implements Serializable {
    private String id;
    private String goodsId;
    private String goodsName;
    private Integer count;
    private ProductFashionDto productFashion;
    private Boolean onSale;
    private Integer stockFlag;
    private Boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public ProductFashionDto getProductFashion() {
        return productFashion;
    }

    public void setProductFashion(ProductFashionDto productFashion) {
        this.productFashion = productFashion;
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

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }
}
