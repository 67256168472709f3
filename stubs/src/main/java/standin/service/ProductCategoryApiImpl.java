package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import goods.api.ProductCategoryApi;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside goods service's categories, answering from the shared database.
 */
@MotanService
public class ProductCategoryApiImpl extends StandIn implements ProductCategoryApi {

    public List<Map<String, Object>> findCategoryByLayerLessThanEqual(int layer, String organizationCode, Boolean enabled) {
        List<Map<String, Object>> categories = new ArrayList<>();
        for (Map<String, Object> row : jdbc.queryForList("select c.id, c.name, c.layer_index, c.category_type, c.parent_id, p.name parent_name "
                + "from product_category c left join product_category p on p.id = c.parent_id "
                + "where c.org_code = ? and c.layer_index <= ? order by c.layer_index, c.sort", organizationCode, layer)) {
            categories.add(new HashMap<>(row));
        }
        return categories;
    }
}
