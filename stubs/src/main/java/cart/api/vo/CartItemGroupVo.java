package cart.api.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Stand-in for the outside cart service's store group of cart items: only the members the web module uses.
 */
public class CartItemGroupVo implements Serializable {
    private String storeId;
    private List<CartItemVo> cartItems;
    private Integer validCounts;
    private BigDecimal shippingFee;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public List<CartItemVo> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItemVo> cartItems) {
        this.cartItems = cartItems;
    }

    public Integer getValidCounts() {
        return validCounts;
    }

    public void setValidCounts(Integer validCounts) {
        this.validCounts = validCounts;
    }

    public BigDecimal getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(BigDecimal shippingFee) {
        this.shippingFee = shippingFee;
    }
}
