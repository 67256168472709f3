package standin.service;

import activities.api.ActivityGoodsApi;
import activities.dto.goods.GoodsDto;
import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside activity service's goods calls, answering from the shared database.
 */
@MotanService
public class ActivityGoodsApiImpl extends StandIn implements ActivityGoodsApi {

    public int getCurrentActivityGoodsStockFromCache(String organizationCode, String goodsId, String activityId, String activityCode) {
        List<Integer> stock = jdbc.queryForList("select stock from activity_goods where goods_id = ? and activity_id = ?", Integer.class, goodsId, activityId);
        return stock.isEmpty() ? 0 : stock.get(0);
    }

    /** the goods' price in a session of the organization running now */
    public Map<String, Object> isActivityGoodsAndGetActivityPrice(GoodsDto goods, String organizationCode) {
        List<BigDecimal> prices = jdbc.queryForList("select ag.activity_price from activity_goods ag join activity_definition d on d.id = ag.activity_id "
                + "where ag.goods_id = ? and d.org_code = ? and now() between d.begin_time and d.end_time", BigDecimal.class, goods.getId(), organizationCode);
        Map<String, Object> res = new HashMap<>();
        res.put("isActivityGoods", !prices.isEmpty());
        res.put("activityPrice", prices.isEmpty() ? null : prices.get(0));
        return res;
    }

    /** the member has bought the limit in the session already, orders not cancelled */
    public boolean isActivityLimited(String memberId, String activityId, int limit) {
        return jdbc.queryForObject("select coalesce(sum(i.count), 0) from order_item i join order_main o on o.id = i.order_main_id "
                + "where o.member_id = ? and i.activity_id = ? and o.status <> '9'", Integer.class, memberId, activityId) >= limit;
    }

    public synchronized void backActivityGoodsStockAndSolcNum(String goodsId, String activityId, Integer count, String organizationCode) {
        jdbc.update("update activity_goods set stock = stock + ?, sold_num = sold_num - ? where goods_id = ? and activity_id = ?", count, count, goodsId, activityId);
    }

    public synchronized boolean changeActivityGoodsStock(String goodsId, String activityId, Integer count) {
        return jdbc.update("update activity_goods set stock = stock - ?, sold_num = sold_num + ? where goods_id = ? and activity_id = ? and stock >= ?",
                count, count, goodsId, activityId, count) > 0;
    }
}
