package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import goods.api.SalesPriceRateQueryApi;
import goods.dto.goods.GoodsDto;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside goods service's rated prices, answering from the shared database.
 */
@MotanService
public class SalesPriceRateQueryApiImpl extends StandIn implements SalesPriceRateQueryApi {

    /** each goods' price times the organization's rate */
    public Map<String, BigDecimal> getSaleRatePriceBatchByGoodsList(List<GoodsDto> goodsList, String storeCode, String organizationId) {
        BigDecimal rate = jdbc.queryForObject("select price_rate from organization where id = ?", BigDecimal.class, organizationId);
        Map<String, BigDecimal> prices = new HashMap<>();
        for (GoodsDto goods : goodsList) {
            prices.put(goods.getId(), jdbc.queryForObject("select price from goods where id = ?", BigDecimal.class, goods.getId()).multiply(rate));
        }
        return prices;
    }
}
