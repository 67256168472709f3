package cart.api.dto.cart;

import goods.dto.product.ProductFashionDto;
import java.io.Serializable;

/**
 * Stand-in for the outside cart service's cart item: only the members the web module uses.
 */
public class CartItemDto implements Serializable {
    private String id;
    private String goodsId;
    private String productId;
    private String productFashionId;
    private String storeId;
    private Integer count;
    private String status;
    private String goodsName;
    private ProductFashionDto productFashion;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductFashionId() {
        return productFashionId;
    }

    public void setProductFashionId(String productFashionId) {
        this.productFashionId = productFashionId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public ProductFashionDto getProductFashion() {
        return productFashion;
    }

    public void setProductFashion(ProductFashionDto productFashion) {
        this.productFashion = productFashion;
    }
}
