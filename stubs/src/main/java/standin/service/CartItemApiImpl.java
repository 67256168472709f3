package standin.service;

import cart.api.CartItemApi;
import cart.api.dto.cart.CartItemDto;
import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Stand-in for the outside cart service's item lookup, answering from the shared database.
 */
@MotanService
public class CartItemApiImpl extends StandIn implements CartItemApi {

    @Autowired
    CartApiImpl cartApi;

    public CartItemDto findById(String id) {
        return cartApi.item(id);
    }
}
