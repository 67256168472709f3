package cart.api.dto.cart;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the outside cart service's cart: only the members the web module uses.
 */
public class CartDto implements Serializable {
    private String id;
    private List<CartItemDto> cartItems;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<CartItemDto> getCartItems() {
        return cartItems;
    }

    public void setCartItems(List<CartItemDto> cartItems) {
        this.cartItems = cartItems;
    }
}
