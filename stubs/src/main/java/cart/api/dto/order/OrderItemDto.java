package cart.api.dto.order;

import java.io.Serializable;

/**
 * Stand-in for the outside cart service's order line: only the members the web module uses.
 */
public class OrderItemDto implements Serializable {
    private String goodsId;
    private String productFashionId;
    private String activityId;
    private Integer count;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getProductFashionId() {
        return productFashionId;
    }

    public void setProductFashionId(String productFashionId) {
        this.productFashionId = productFashionId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
