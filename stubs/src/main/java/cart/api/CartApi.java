package cart.api;

import cart.api.dto.cart.CartDto;
import cart.api.vo.CartItemGroupVo;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside cart service: only the calls the web module makes.
 */
public interface CartApi {

    CartDto getUserCart(String userId);

    Integer getCartSize(String userId);

    /** params: userId, goodsId, productFashionId, counts; answers error 0 with data, or 1, 2, 3 */
    Map addGoods(Map<String, Object> params);

    /** answers the deleted items' details under "detials" */
    Map<String, Object> deleteItem(String cartId, String[] cartItemIds);

    Map<String, Object> cartItemCountsChg(String cartItemId, Long counts, String areaCode);

    List<CartItemGroupVo> cartItemGroupsSort(List<CartItemGroupVo> cartItemGroups);

    Map cartItemStockStatus(List<String> cartItemIds, String areaCode);

    void reduceDeledCartItems(List<String> cartItemIds);
}
