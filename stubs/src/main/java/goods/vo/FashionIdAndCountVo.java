package goods.vo;

import java.io.Serializable;

/**
 * Stand-in for the outside goods service's fashion and count pair: only the members the web module uses.
 */
public class FashionIdAndCountVo implements Serializable {
    private String fashionId;
    private Integer count;

    public String getFashionId() {
        return fashionId;
    }

    public void setFashionId(String fashionId) {
        this.fashionId = fashionId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
