package cart.api.dto.order;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside cart service's order: only the members the web module uses.
 */
public class OrderMainDto implements Serializable {
    private String id;
    private String orderNo;
    private String memberId;
    private String storeId;
    private String paymentId;
    private String status;
    private BigDecimal sumPrice;
    private List<OrderItemDto> orderItems;

    public static final Map<String, String> order_status = new HashMap<>();

    static {
        order_status.put("0", "新建");
        order_status.put("1", "待付款");
        order_status.put("2", "店铺已取消");
        order_status.put("3", "已确认");
        order_status.put("9", "已取消");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BigDecimal getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(BigDecimal sumPrice) {
        this.sumPrice = sumPrice;
    }

    public List<OrderItemDto> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(List<OrderItemDto> orderItems) {
        this.orderItems = orderItems;
    }
}
