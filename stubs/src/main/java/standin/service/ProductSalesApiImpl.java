package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import goods.api.ProductSalesApi;
import goods.dto.goods.GoodsDto;
import java.util.List;

/**
 * Stand-in for the outside goods service's sales ranking, answering from the shared database.
 */
@MotanService
public class ProductSalesApiImpl extends StandIn implements ProductSalesApi {

    public List<GoodsDto> findHotSalesLastWeek(String organizationCode) {
        return hotSales(organizationCode, 7);
    }

    public List<GoodsDto> findHotSalesLastMonth(String organizationCode) {
        return hotSales(organizationCode, 30);
    }

    public List<GoodsDto> findHotSalesTotal(String organizationCode) {
        return hotSales(organizationCode, 36500);
    }

    /** the organization's goods by the quantity sold in the last days, orders not cancelled */
    private List<GoodsDto> hotSales(String organizationCode, int days) {
        return list(GoodsDto.class, "select g.id, g.name, sum(i.count) sales_count from order_item i "
                + "join order_main o on o.id = i.order_main_id join goods g on g.id = i.goods_id "
                + "where g.org_code = ? and o.status <> '9' and o.date_created >= now() - interval ? day "
                + "group by g.id, g.name order by sales_count desc, g.id", organizationCode, days);
    }
}
