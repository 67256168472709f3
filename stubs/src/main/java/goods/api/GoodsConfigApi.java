package goods.api;

import java.util.List;

/**
 * Stand-in for the outside goods service's shelf state: only the calls the web module makes.
 */
public interface GoodsConfigApi {

    boolean isUpGoodsId(String goodsId, String organizationCode);

    boolean isUpGoodsIds(List<String> goodsIds, String organizationCode);
}
