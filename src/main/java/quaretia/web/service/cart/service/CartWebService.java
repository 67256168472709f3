/*
 * Builds the cart page view. findCartItemGroups keeps the items with one status, maps each to a
 * CartItemVo and groups them by store in first-seen order. It can also fill the on-sale and stock
 * flags from the cart API, and it counts the valid items in each group. The sum helpers then work
 * on those groups and count only items that are selected and not known to be off sale or out of
 * stock. deleteInvalidItems chains both steps: it loads a user's cart, groups it with a stock
 * refresh and deletes the ids that are invalid.
 */
package quaretia.web.service.cart.service;

import cart.api.CartApi;
import cart.api.dto.cart.CartDto;
import cart.api.dto.cart.CartItemDto;
import cart.api.vo.CartItemGroupVo;
import cart.api.vo.CartItemVo;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import ma.glasnost.orika.MapperFacade;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import utils.Lang;

/**
 * 购物车页面服务：按店铺分组购物车商品并计算合计
 */
@Service
public class CartWebService {

    /**
     * RPC client for the cart backend, injected by Motan annotation scanning.
     */
    @MotanReferer
    CartApi cartApi;

    /**
     * Orika mapper from WebConfig. It copies properties with the same name from CartItemDto to
     * CartItemVo.
     */
    @Autowired
    MapperFacade mapperFacade;

    /**
     * 按店铺分组购物车商品
     *
     * @param status       购物车商品状态
     * @param checkStock   是否查询库存状态
     * @param refreshStock 是否刷新库存状态
     * @param areaCode     查询库存的地区
     * @param selectedIds  选中的购物车商品 id，为 null 时全部选中
     */
    public List<CartItemGroupVo> findCartItemGroups(HttpServletRequest request, CartDto cart, String status, Boolean checkStock,
                                                    Boolean refreshStock, String areaCode, List<String> selectedIds) {
        // The LinkedHashMap keeps stores in the order of their first item, so groups follow the
        // order of the cart items.
        Map<String, CartItemGroupVo> groups = new LinkedHashMap<>();
        // A null cart or a cart with no items gives an empty mutable list, and the stock API is
        // not called.
        if (cart == null || Lang.isEmpty(cart.getCartItems())) {
            return new ArrayList<>();
        }
        List<String> itemIds = new ArrayList<>();
        for (CartItemDto item : cart.getCartItems()) {
            // status must be non-null, or equals throws. Items with another status are dropped and
            // are never sent to the stock query.
            if (!status.equals(item.getStatus())) {
                continue;
            }
            CartItemVo itemVo = mapperFacade.map(item, CartItemVo.class);
            // A null selectedIds selects every item. An empty list selects none. For the list
            // ["a"], item "a" is selected and item "b" is not.
            itemVo.setSelected(selectedIds == null || selectedIds.contains(item.getId()));
            CartItemGroupVo group = groups.get(item.getStoreId());
            if (group == null) {
                group = new CartItemGroupVo();
                group.setStoreId(item.getStoreId());
                group.setCartItems(new ArrayList<>());
                groups.put(item.getStoreId(), group);
            }
            group.getCartItems().add(itemVo);
            itemIds.add(item.getId());
        }
        // Stock is queried only if either flag is TRUE (null counts as false) and at least one
        // item passed the status filter.
        if ((Boolean.TRUE.equals(checkStock) || Boolean.TRUE.equals(refreshStock)) && !itemIds.isEmpty()) {
            Map stockRes = cartApi.cartItemStockStatus(itemIds, areaCode);
            // If the status is anything other than "success", the items keep the flags they got
            // from mapping.
            if ("success".equals(stockRes.get("status"))) {
                // Response rows are indexed by id so each item is found directly. If an id appears
                // twice, the later row wins.
                Map<Object, Map> states = new HashMap<>();
                for (Map state : (List<Map>) stockRes.get("data")) {
                    states.put(state.get("id"), state);
                }
                for (CartItemGroupVo group : groups.values()) {
                    for (CartItemVo itemVo : group.getCartItems()) {
                        Map state = states.get(itemVo.getId());
                        // Items missing from the response keep their mapped flags.
                        if (state != null) {
                            // The casts expect a Boolean and an Integer. Values of any other type
                            // throw ClassCastException.
                            itemVo.setOnSale((Boolean) state.get("onSale"));
                            itemVo.setStockFlag((Integer) state.get("stockFlag"));
                        }
                    }
                }
            }
        }
        for (CartItemGroupVo group : groups.values()) {
            // validCounts counts valid items whether or not they are selected.
            int validCounts = 0;
            for (CartItemVo itemVo : group.getCartItems()) {
                if (isValid(itemVo)) {
                    validCounts++;
                }
            }
            group.setValidCounts(validCounts);
        }
        return new ArrayList<>(groups.values());
    }

    /**
     * 有效商品：未查出已下架或无货
     */
    private boolean isValid(CartItemVo item) {
        // An unknown state counts as valid. For example, onSale null with stockFlag null is valid,
        // onSale false is invalid, stockFlag 0 is invalid, and stockFlag 2 is valid.
        return !Boolean.FALSE.equals(item.getOnSale()) && (item.getStockFlag() == null || item.getStockFlag() != 0);
    }

    /**
     * 计入合计的商品：选中且有效
     */
    private boolean isCounted(CartItemVo item) {
        // Only selected == TRUE counts, so a null selection is left out of every total.
        return Boolean.TRUE.equals(item.getSelected()) && isValid(item);
    }

    /**
     * 店铺内选中商品的金额合计
     */
    public BigDecimal findStoreSumPrice(List<CartItemGroupVo> cartItemGroups, String storeId) {
        // storeId must be non-null. Every group with that store id is added, using sale prices.
        BigDecimal sum = BigDecimal.ZERO;
        for (CartItemGroupVo group : cartItemGroups) {
            if (storeId.equals(group.getStoreId())) {
                sum = sum.add(sumPrice(group.getCartItems(), false));
            }
        }
        return sum;
    }

    public Double calSumCartPrice(List<CartItemGroupVo> cartItemGroups) {
        // Sum at sale price over all groups, returned as a double.
        return sumPrice(allItems(cartItemGroups), false).doubleValue();
    }

    public Double calSumMarketCartPrice(List<CartItemGroupVo> cartItemGroups) {
        // Same as calSumCartPrice but at market price.
        return sumPrice(allItems(cartItemGroups), true).doubleValue();
    }

    /**
     * 选中商品的件数合计
     */
    public Integer calSumGoodsCount(List<CartItemGroupVo> cartItemGroups) {
        int sum = 0;
        for (CartItemVo item : allItems(cartItemGroups)) {
            if (isCounted(item)) {
                // Adds piece counts. Two counted lines with counts 2 and 3 give 5.
                sum += item.getCount();
            }
        }
        return sum;
    }

    /**
     * 选中商品的种数
     */
    public Integer calSumCartItemCounts(List<CartItemGroupVo> cartItemGroups) {
        int sum = 0;
        for (CartItemVo item : allItems(cartItemGroups)) {
            if (isCounted(item)) {
                // Counts lines, not pieces. The same two lines give 2.
                sum++;
            }
        }
        return sum;
    }

    /**
     * 删除用户购物车中已下架或无货的商品
     *
     * @return 购物车接口的删除结果，被删除的商品在 detials 中
     */
    public Map<String, Object> deleteInvalidItems(String userId) {
        // If the cart is null, grouping returns an empty list, no invalid id is found and the
        // method returns before cart.getId() is reached.
        CartDto cart = cartApi.getUserCart(userId);
        // Uses status "1", both stock flags on, no area code and every item selected.
        List<CartItemGroupVo> groups = findCartItemGroups(null, cart, "1", true, true, null, null);
        List<String> invalidIds = new ArrayList<>();
        for (CartItemVo item : allItems(groups)) {
            if (!isValid(item)) {
                invalidIds.add(item.getId());
            }
        }
        // If nothing is invalid, an empty map is returned and the delete API is not called.
        if (invalidIds.isEmpty()) {
            return new HashMap<>();
        }
        return cartApi.deleteItem(cart.getId(), invalidIds.toArray(new String[invalidIds.size()]));
    }

    /**
     * Flattens the groups in order into a new list that holds the same item objects.
     */
    private List<CartItemVo> allItems(List<CartItemGroupVo> cartItemGroups) {
        List<CartItemVo> items = new ArrayList<>();
        for (CartItemGroupVo group : cartItemGroups) {
            items.addAll(group.getCartItems());
        }
        return items;
    }

    /**
     * Each counted item must have a productFashion with a non-null price for the chosen kind. For
     * example, a price of 12.50 with count 2 adds 25.00.
     */
    private BigDecimal sumPrice(List<CartItemVo> items, boolean market) {
        BigDecimal sum = BigDecimal.ZERO;
        for (CartItemVo item : items) {
            if (isCounted(item)) {
                BigDecimal price = market ? item.getProductFashion().getMarketPrice() : item.getProductFashion().getSalePrice();
                sum = sum.add(price.multiply(new BigDecimal(item.getCount())));
            }
        }
        return sum;
    }
}
