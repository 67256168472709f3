package cart.api;

import cart.api.dto.cart.CartItemDto;

/**
 * Stand-in for the outside cart service's item lookup: only the calls the web module makes.
 */
public interface CartItemApi {

    CartItemDto findById(String id);
}
