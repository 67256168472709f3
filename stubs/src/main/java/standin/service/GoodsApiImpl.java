package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import goods.api.GoodsApi;
import goods.dto.goods.GoodsDto;
import java.math.BigDecimal;

/**
 * Stand-in for the outside goods service, answering from the shared database.
 */
@MotanService
public class GoodsApiImpl extends StandIn implements GoodsApi {

    public GoodsDto findById(String id) {
        return one(GoodsDto.class, "select g.id, g.name, f.sale_price from goods g join product_fashion f on f.id = g.product_fashion_id where g.id = ?", id);
    }

    /** the money a score is worth: score / proportion */
    public BigDecimal scorePriceTransform(BigDecimal score, BigDecimal proportion, int roundingMode) {
        return score.divide(proportion, 2, roundingMode);
    }

    /** the score a price costs: price * proportion */
    public BigDecimal priceScoreTransform(BigDecimal price, BigDecimal proportion, int roundingMode) {
        return price.multiply(proportion).setScale(2, roundingMode);
    }
}
