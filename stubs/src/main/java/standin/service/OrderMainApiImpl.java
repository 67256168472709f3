package standin.service;

import cart.api.OrderMainApi;
import cart.api.dto.order.OrderItemDto;
import cart.api.dto.order.OrderMainDto;
import cart.api.vo.FashionDetailVo;
import cart.api.vo.TempOrderItemVo;
import cart.api.vo.TempOrderStoreVo;
import cart.api.vo.TempOrderVo;
import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the outside order service, answering from the shared database.
 */
@MotanService
public class OrderMainApiImpl extends StandIn implements OrderMainApi {

    private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis() % 100000000L * 100);

    public TempOrderVo newTempOrderByCartItems(List<String> cartItemIds, String userId, String organizationCode, String areaCode) {
        List<TempOrderItemVo> items = new ArrayList<>();
        for (String id : cartItemIds) {
            Map<String, Object> row = jdbc.queryForMap("select i.goods_id, i.product_fashion_id, i.count from cart_item i join cart c on c.id = i.cart_id "
                    + "where i.id = ? and c.user_id = ?", id, userId);
            items.add(tempItem(id, (String) row.get("goods_id"), (String) row.get("product_fashion_id"), (Integer) row.get("count")));
        }
        return tempOrder(items, organizationCode, areaCode);
    }

    public TempOrderVo newTempOrderByFasions(List<FashionDetailVo> fashions, String organizationCode, String areaCode) {
        List<TempOrderItemVo> items = new ArrayList<>();
        for (FashionDetailVo fashion : fashions) {
            items.add(tempItem(null, fashion.getGoodsId(), fashion.getFashionId(), fashion.getCount()));
        }
        return tempOrder(items, organizationCode, areaCode);
    }

    /** a line at the fashion's sale price, in the goods' activity session if it has one */
    private TempOrderItemVo tempItem(String cartItemId, String goodsId, String fashionId, Integer count) {
        TempOrderItemVo item = new TempOrderItemVo();
        item.setCartItemId(cartItemId);
        item.setGoodsId(goodsId);
        item.setGoodsName(text("select name from goods where id = ?", goodsId));
        item.setProductFashionId(fashionId);
        item.setCount(count);
        item.setSalePrice(jdbc.queryForObject("select sale_price from product_fashion where id = ?", BigDecimal.class, fashionId));
        item.setActivityId(text("select activity_id from activity_goods where goods_id = ?", goodsId));
        return item;
    }

    private TempOrderVo tempOrder(List<TempOrderItemVo> items, String organizationCode, String areaCode) {
        Map<String, TempOrderStoreVo> stores = new LinkedHashMap<>();
        BigDecimal sum = BigDecimal.ZERO;
        int buyCount = 0;
        for (TempOrderItemVo item : items) {
            String storeId = text("select p.store_id from goods g join product p on p.id = g.product_id where g.id = ?", item.getGoodsId());
            TempOrderStoreVo store = stores.get(storeId);
            if (store == null) {
                store = new TempOrderStoreVo();
                store.setStoreId(storeId);
                store.setOrderItems(new ArrayList<>());
                stores.put(storeId, store);
            }
            store.getOrderItems().add(item);
            sum = sum.add(item.getSalePrice().multiply(new BigDecimal(item.getCount())));
            buyCount += item.getCount();
        }
        TempOrderVo tempOrder = new TempOrderVo();
        tempOrder.setTmpOrderNo("T" + SEQUENCE.incrementAndGet());
        tempOrder.setOrganizationCode(organizationCode);
        tempOrder.setAreaCode(areaCode);
        tempOrder.setStoreList(new ArrayList<>(stores.values()));
        tempOrder.setSumPrice(sum);
        tempOrder.setSumGoodsCount(items.size());
        tempOrder.setSumGoodsBuyCount(buyCount);
        return tempOrder;
    }

    /** one order a store, its lines taken out of the cart; error 1 when a price (the running session's, else the fashion's) has changed since the temporary order, 2 when the address is not found */
    public Map createOrder(TempOrderVo tempOrder, String addressId, String userId, String memberId, String payMethodCode) {
        Map<String, Object> res = new HashMap<>();
        res.put("status", "error");
        for (TempOrderStoreVo store : tempOrder.getStoreList()) {
            for (TempOrderItemVo item : store.getOrderItems()) {
                BigDecimal price = item.getActivityId() == null ? null : jdbc.queryForObject("select max(ag.activity_price) from activity_goods ag "
                        + "join activity_definition d on d.id = ag.activity_id where ag.goods_id = ? and ag.activity_id = ? "
                        + "and now() between d.begin_time and d.end_time", BigDecimal.class, item.getGoodsId(), item.getActivityId());
                if (price == null) {
                    price = jdbc.queryForObject("select sale_price from product_fashion where id = ?", BigDecimal.class, item.getProductFashionId());
                }
                if (price.setScale(2, BigDecimal.ROUND_UP).compareTo(item.getSalePrice()) != 0) {
                    res.put("error", 1);
                    return res;
                }
            }
        }
        if (jdbc.queryForObject("select count(*) from member_address where id = ? and member_id = ?", Integer.class, addressId, memberId) == 0) {
            res.put("error", 2);
            return res;
        }
        List<OrderMainDto> orders = new ArrayList<>();
        for (TempOrderStoreVo store : tempOrder.getStoreList()) {
            String id = newId();
            String orderNo = "O" + SEQUENCE.incrementAndGet();
            String paymentId = newId();
            BigDecimal fee = store.getShippingFee() == null || Boolean.TRUE.equals(tempOrder.getFreeShippingFee()) ? BigDecimal.ZERO : store.getShippingFee();
            BigDecimal sum = fee;
            for (TempOrderItemVo item : store.getOrderItems()) {
                sum = sum.add(item.getSalePrice().multiply(new BigDecimal(item.getCount())));
                jdbc.update("insert into order_item (id, order_main_id, goods_id, product_fashion_id, activity_id, cart_item_id, count, sale_price) "
                        + "values (?, ?, ?, ?, ?, ?, ?, ?)", newId(), id, item.getGoodsId(), item.getProductFashionId(), item.getActivityId(),
                        item.getCartItemId(), item.getCount(), item.getSalePrice());
                jdbc.update("delete from cart_item where id = ?", item.getCartItemId());
            }
            jdbc.update("insert into payment (id, order_no, score, money, status) values (?, ?, 0, ?, '0')", paymentId, orderNo, sum);
            jdbc.update("insert into order_main (id, order_no, user_id, member_id, store_id, address_id, payment_id, status, sum_price, shipping_fee, "
                    + "org_code, date_created) values (?, ?, ?, ?, ?, ?, ?, '0', ?, ?, ?, ?)", id, orderNo, userId, memberId, store.getStoreId(),
                    addressId, paymentId, sum, fee, tempOrder.getOrganizationCode(), new Date());
            orders.add(findById(id));
        }
        Map<String, Object> data = new HashMap<>();
        data.put("sucOrderList", orders);
        res.put("status", "success");
        res.put("error", 0);
        res.put("data", data);
        return res;
    }

    public void updateOrderStatus(String orderMainId, String status) {
        jdbc.update("update order_main set status = ? where id = ?", status, orderMainId);
    }

    /** takes each line's count from its fashion's stock, all or none */
    public synchronized Map<String, Object> occupyStock(OrderMainDto orderMain) {
        Map<String, Object> res = new HashMap<>();
        OrderMainDto order = findById(orderMain.getId());
        for (OrderItemDto item : order.getOrderItems()) {
            if (jdbc.queryForObject("select stock from product_fashion where id = ?", Integer.class, item.getProductFashionId()) < item.getCount()) {
                res.put("returnCode", "OCCUPY_STOCK_FAIL");
                res.put("returnMsg", "库存不足");
                return res;
            }
        }
        for (OrderItemDto item : order.getOrderItems()) {
            jdbc.update("update product_fashion set stock = stock - ? where id = ?", item.getCount(), item.getProductFashionId());
        }
        jdbc.update("update order_main set stock_occupied = 1 where id = ?", order.getId());
        res.put("returnCode", "success");
        res.put("returnMsg", "预占成功");
        return res;
    }

    public void confirmOrder(String orderNo) {
        jdbc.update("update order_main set status = '3' where order_no = ?", orderNo);
    }

    /** cancelled, and the stock it held given back */
    public synchronized void cancelOrder(String orderNo, CancelOrderType type) {
        OrderMainDto order = findByOrderNo(orderNo);
        if (jdbc.update("update order_main set stock_occupied = 0 where id = ? and stock_occupied = 1", order.getId()) > 0) {
            for (OrderItemDto item : order.getOrderItems()) {
                jdbc.update("update product_fashion set stock = stock + ? where id = ?", item.getCount(), item.getProductFashionId());
            }
        }
        updateOrderStatus(order.getId(), "9");
    }

    public OrderMainDto findByOrderNo(String orderNo) {
        return findById(text("select id from order_main where order_no = ?", orderNo));
    }

    public OrderMainDto findById(String id) {
        OrderMainDto order = one(OrderMainDto.class, "select * from order_main where id = ?", id);
        if (order != null) {
            order.setOrderItems(list(OrderItemDto.class, "select * from order_item where order_main_id = ?", id));
        }
        return order;
    }
}
