package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import goods.api.ProductFashionApi;
import goods.vo.FashionIdAndCountVo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside goods service's fashion stock, answering from the shared database.
 */
@MotanService
public class ProductFashionApiImpl extends StandIn implements ProductFashionApi {

    public Map queryFashionStockStatus(List<FashionIdAndCountVo> fashions, String areaCode, String organizationId) {
        boolean noStock = false;
        List<Map<String, Object>> details = new ArrayList<>();
        for (FashionIdAndCountVo fashion : fashions) {
            int stock = stockFor(fashion.getFashionId(), areaCode);
            boolean onSale = fashionOnSale(fashion.getFashionId());
            Map<String, Object> detail = new HashMap<>();
            detail.put("fashionId", fashion.getFashionId());
            detail.put("onSale", onSale);
            detail.put("stockCount", stock);
            detail.put("stockFlag", stock >= fashion.getCount() ? 1 : 0);
            noStock = noStock || !onSale || stock < fashion.getCount();
            details.add(detail);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("noStockFlag", noStock);
        data.put("details", details);
        Map<String, Object> res = new HashMap<>();
        res.put("status", "success");
        res.put("data", data);
        return res;
    }
}
