package standin.service;

import cart.api.CartApi;
import cart.api.dto.cart.CartDto;
import cart.api.dto.cart.CartItemDto;
import cart.api.vo.CartItemGroupVo;
import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import goods.dto.product.ProductFashionDto;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Stand-in for the outside cart service, answering from the shared database.
 */
@MotanService
public class CartApiImpl extends StandIn implements CartApi {

    static final String ITEM = "select i.*, g.name goods_name, g.product_id, p.store_id from cart_item i join goods g on g.id = i.goods_id "
            + "join product p on p.id = g.product_id ";

    /** a cart item with its product fashion's prices */
    CartItemDto item(String id) {
        CartItemDto item = one(CartItemDto.class, ITEM + "where i.id = ?", id);
        if (item != null) {
            item.setProductFashion(one(ProductFashionDto.class, "select * from product_fashion where id = ?", item.getProductFashionId()));
        }
        return item;
    }

    /** the user's cart, made on first use */
    public CartDto getUserCart(String userId) {
        CartDto cart = one(CartDto.class, "select * from cart where user_id = ?", userId);
        if (cart == null) {
            jdbc.update("insert into cart (id, user_id) values (?, ?)", newId(), userId);
            return getUserCart(userId);
        }
        List<CartItemDto> items = new ArrayList<>();
        for (String id : jdbc.queryForList("select id from cart_item where cart_id = ? order by date_created, id", String.class, cart.getId())) {
            items.add(item(id));
        }
        cart.setCartItems(items);
        return cart;
    }

    public Integer getCartSize(String userId) {
        return jdbc.queryForObject("select count(*) from cart_item i join cart c on c.id = i.cart_id where c.user_id = ? and i.status = '1'",
                Integer.class, userId);
    }

    /** error 1: no such fashion, 2: no such goods, 3: more than the stock */
    public Map addGoods(Map<String, Object> params) {
        Map<String, Object> res = new HashMap<>();
        String goodsId = (String) params.get("goodsId");
        String fashionId = (String) params.get("productFashionId");
        int counts = (Integer) params.get("counts");
        if (jdbc.queryForObject("select count(*) from goods where id = ?", Integer.class, goodsId) == 0) {
            res.put("error", 2);
        } else if (jdbc.queryForObject("select count(*) from product_fashion f join goods g on g.product_id = f.product_id where f.id = ? and g.id = ?",
                Integer.class, fashionId, goodsId) == 0) {
            res.put("error", 1);
        } else {
            CartDto cart = getUserCart((String) params.get("userId"));
            String itemId = text("select id from cart_item where cart_id = ? and product_fashion_id = ? and status = '1'", cart.getId(), fashionId);
            int inCart = itemId == null ? 0 : jdbc.queryForObject("select count from cart_item where id = ?", Integer.class, itemId);
            if (inCart + counts > stockFor(fashionId, null)) {
                res.put("error", 3);
            } else {
                if (itemId == null) {
                    itemId = newId();
                    jdbc.update("insert into cart_item (id, cart_id, goods_id, product_fashion_id, count, status, date_created) values (?, ?, ?, ?, ?, '1', ?)",
                            itemId, cart.getId(), goodsId, fashionId, counts, new Date());
                } else {
                    jdbc.update("update cart_item set count = count + ? where id = ?", counts, itemId);
                }
                res.put("error", 0);
                res.put("data", item(itemId));
            }
        }
        return res;
    }

    public Map<String, Object> deleteItem(String cartId, String[] cartItemIds) {
        List<Map<String, Object>> details = new ArrayList<>();
        for (String id : cartItemIds) {
            List<Map<String, Object>> rows = jdbc.queryForList("select id, goods_id goodsId, count from cart_item where id = ? and cart_id = ?", id, cartId);
            if (!rows.isEmpty()) {
                jdbc.update("delete from cart_item where id = ?", id);
                details.add(new HashMap<>(rows.get(0)));
            }
        }
        Map<String, Object> res = new HashMap<>();
        res.put("status", "success");
        res.put("detials", details);
        return res;
    }

    public Map<String, Object> cartItemCountsChg(String cartItemId, Long counts, String areaCode) {
        Map<String, Object> res = new HashMap<>();
        CartItemDto item = item(cartItemId);
        if (counts > stockFor(item.getProductFashionId(), areaCode)) {
            res.put("status", "error");
            res.put("error", 3);
            res.put("message", "超出库存");
        } else {
            jdbc.update("update cart_item set count = ? where id = ?", counts, cartItemId);
            res.put("status", "success");
        }
        return res;
    }

    /** stores by id, items on sale and in stock first */
    public List<CartItemGroupVo> cartItemGroupsSort(List<CartItemGroupVo> cartItemGroups) {
        cartItemGroups.sort(Comparator.comparing(CartItemGroupVo::getStoreId));
        for (CartItemGroupVo group : cartItemGroups) {
            group.getCartItems().sort(Comparator.comparing(item -> Boolean.FALSE.equals(item.getOnSale())
                    || Integer.valueOf(0).equals(item.getStockFlag())));
        }
        return cartItemGroups;
    }

    /** each item's state: on sale while its goods is up, in stock while the area's stock covers its count */
    public Map cartItemStockStatus(List<String> cartItemIds, String areaCode) {
        List<Map<String, Object>> states = new ArrayList<>();
        for (String id : cartItemIds) {
            CartItemDto item = item(id);
            if (item == null) {
                continue;
            }
            int stock = stockFor(item.getProductFashionId(), areaCode);
            Map<String, Object> state = new HashMap<>();
            state.put("id", id);
            state.put("onSale", jdbc.queryForObject("select is_up from goods where id = ?", Boolean.class, item.getGoodsId()));
            state.put("stockFlag", stock >= item.getCount() ? 1 : 0);
            state.put("stockCount", stock);
            states.add(state);
        }
        Map<String, Object> res = new HashMap<>();
        res.put("status", "success");
        res.put("data", states);
        return res;
    }

    public void reduceDeledCartItems(List<String> cartItemIds) {
        if (!cartItemIds.isEmpty()) {
            named.update("delete from cart_item where id in (:ids)", new MapSqlParameterSource("ids", cartItemIds));
        }
    }
}
