/*
 * Works out shipping fees for one store and ends in shippingFee in both cases. Cart items go
 * through CartWebService's totals of selected, valid items, while temporary order items are summed
 * directly at sale price. shippingFee returns null if no delivery area is known. It returns zero
 * if the store has no fee or the total reaches its free-shipping price, and the store's fixed fee
 * otherwise.
 */
package quaretia.web.service.cart.service;

import cart.api.vo.CartItemGroupVo;
import cart.api.vo.CartItemVo;
import cart.api.vo.TempOrderItemVo;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import member.api.MemberAddressApi;
import member.api.dto.shop.MemberAddressDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import store.api.StoreApi;
import store.api.dto.modeldto.core.StoreExtDto;

import utils.Lang;

/**
 * 订单页面服务：运费计算
 */
@Service
public class OrderWebService {

    @MotanReferer
    StoreApi storeApi;

    @Autowired
    CartWebService cartWebService;

    @MotanReferer
    MemberAddressApi memberAddressApi;

    /**
     * 购物车中一个店铺选中商品的运费；店铺没有选中商品时无运费
     */
    public BigDecimal queryCartShippingFee(String storeId, List<CartItemVo> cartItems, String addressId) {
        // The items are wrapped in a single group so the CartWebService helpers can be reused.
        CartItemGroupVo group = new CartItemGroupVo();
        group.setStoreId(storeId);
        group.setCartItems(cartItems);
        List<CartItemGroupVo> groups = Collections.singletonList(group);
        // If no item is both selected and valid, the fee is zero and no backend is called.
        if (cartWebService.calSumCartItemCounts(groups) == 0) {
            return BigDecimal.ZERO;
        }
        return shippingFee(storeId, cartWebService.findStoreSumPrice(groups, storeId), addressId);
    }

    /**
     * 临时订单中一个店铺的运费
     *
     * @param addressIdOrAreaCode 收货地址 id 或地区代码
     */
    public BigDecimal queryShippingFee(String storeId, List<TempOrderItemVo> orderItems, String addressIdOrAreaCode) {
        BigDecimal sum = BigDecimal.ZERO;
        for (TempOrderItemVo item : orderItems) {
            // Every order item counts, with no selection or validity filter.
            sum = sum.add(item.getSalePrice().multiply(new BigDecimal(item.getCount())));
        }
        return shippingFee(storeId, sum, addressIdOrAreaCode);
    }

    /**
     * 店铺运费：金额达到店铺包邮金额时免运费；收货地区未知时为 null
     */
    private BigDecimal shippingFee(String storeId, BigDecimal sum, String addressIdOrAreaCode) {
        // An empty address or area argument means the fee is unknown, so null is returned.
        if (Lang.isEmpty(addressIdOrAreaCode)) {
            return null;
        }
        // The argument is first tried as an address id. If no address is found it is taken as an
        // area code and the calculation goes on. If an address is found without an area code, null
        // is returned.
        MemberAddressDto address = memberAddressApi.findById(addressIdOrAreaCode);
        if (address != null && Lang.isEmpty(address.getAreaCode())) {
            return null;
        }
        // The store lookup result must be non-null. A store with no extension data or no fee ships
        // free.
        StoreExtDto storeExt = storeApi.findByStoreId(storeId).getStoreExt();
        if (storeExt == null || storeExt.getShippingFee() == null) {
            return BigDecimal.ZERO;
        }
        // The total is compared inclusively. With a free-shipping price of 99, a total of 99 ships
        // free and a total of 98.99 pays the fee. A null free-shipping price always charges the
        // fee.
        if (storeExt.getFreeShippingPrice() != null && sum.compareTo(storeExt.getFreeShippingPrice()) >= 0) {
            return BigDecimal.ZERO;
        }
        return storeExt.getShippingFee();
    }
}
