package goods.api;

import goods.dto.goods.GoodsDto;
import java.math.BigDecimal;

/**
 * Stand-in for the outside goods service: only the calls the web module makes.
 */
public interface GoodsApi {

    GoodsDto findById(String id);

    BigDecimal scorePriceTransform(BigDecimal score, BigDecimal proportion, int roundingMode);

    BigDecimal priceScoreTransform(BigDecimal price, BigDecimal proportion, int roundingMode);
}
