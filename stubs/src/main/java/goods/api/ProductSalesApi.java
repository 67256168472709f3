package goods.api;

import goods.dto.goods.GoodsDto;
import java.util.List;

/**
 * Stand-in for the outside goods service's sales ranking: only the calls the web module makes.
 */
public interface ProductSalesApi {

    List<GoodsDto> findHotSalesLastWeek(String organizationCode);

    List<GoodsDto> findHotSalesLastMonth(String organizationCode);

    List<GoodsDto> findHotSalesTotal(String organizationCode);
}
