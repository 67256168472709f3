package activities.api;

import activities.dto.goods.GoodsDto;
import java.util.Map;

/**
 * Stand-in for the outside activity service's goods calls: only the calls the web module makes.
 */
public interface ActivityGoodsApi {

    int getCurrentActivityGoodsStockFromCache(String organizationCode, String goodsId, String activityId, String activityCode);

    Map<String, Object> isActivityGoodsAndGetActivityPrice(GoodsDto goods, String organizationCode);

    boolean isActivityLimited(String memberId, String activityId, int limit);

    void backActivityGoodsStockAndSolcNum(String goodsId, String activityId, Integer count, String organizationCode);

    boolean changeActivityGoodsStock(String goodsId, String activityId, Integer count);
}
