package cart.api.vo;

import java.io.Serializable;

/**
 * Stand-in for the outside cart service's fashion and count pair: only the members the web module uses.
 */
public class FashionDetailVo implements Serializable {
    private String fashionId;
    private String goodsId;
    private Integer count;

    public FashionDetailVo() {
    }

    public FashionDetailVo(String fashionId, String goodsId, Integer count) {
        this.fashionId = fashionId;
        this.goodsId = goodsId;
        this.count = count;
    }

    public String getFashionId() {
        return fashionId;
    }

    public void setFashionId(String fashionId) {
        this.fashionId = fashionId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
