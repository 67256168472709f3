package goods.api;

import goods.dto.goods.GoodsDto;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside goods service's rated prices: only the calls the web module makes.
 */
public interface SalesPriceRateQueryApi {

    Map<String, BigDecimal> getSaleRatePriceBatchByGoodsList(List<GoodsDto> goodsList, String storeCode, String organizationId);
}
