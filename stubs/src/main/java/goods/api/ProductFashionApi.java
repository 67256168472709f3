package goods.api;

import goods.vo.FashionIdAndCountVo;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside goods service's fashion stock: only the calls the web module makes.
 */
public interface ProductFashionApi {

    /** status, data.noStockFlag, data.details (fashionId, onSale, stockFlag, stockCount) */
    Map queryFashionStockStatus(List<FashionIdAndCountVo> fashions, String areaCode, String organizationId);
}
