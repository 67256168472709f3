package goods.api;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside goods service's categories: only the calls the web module makes.
 */
public interface ProductCategoryApi {

    List<Map<String, Object>> findCategoryByLayerLessThanEqual(int layer, String organizationCode, Boolean enabled);
}
