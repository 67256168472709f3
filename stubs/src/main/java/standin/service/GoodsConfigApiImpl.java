package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import goods.api.GoodsConfigApi;
import java.util.List;

/**
 * Stand-in for the outside goods service's shelf state, answering from the shared database.
 */
@MotanService
public class GoodsConfigApiImpl extends StandIn implements GoodsConfigApi {

    public boolean isUpGoodsId(String goodsId, String organizationCode) {
        return jdbc.queryForObject("select count(*) from goods where id = ? and org_code = ? and is_up = 1", Integer.class, goodsId, organizationCode) > 0;
    }

    public boolean isUpGoodsIds(List<String> goodsIds, String organizationCode) {
        for (String goodsId : goodsIds) {
            if (!isUpGoodsId(goodsId.trim(), organizationCode)) {
                return false;
            }
        }
        return true;
    }
}
