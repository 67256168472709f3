package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import store.api.StoreApi;
import store.api.dto.modeldto.core.StoreDto;
import store.api.dto.modeldto.core.StoreExtDto;

/**
 * Stand-in for the outside store service, answering from the shared database.
 */
@MotanService
public class StoreApiImpl extends StandIn implements StoreApi {

    public StoreDto findByStoreId(String storeId) {
        StoreExtDto storeExt = one(StoreExtDto.class, "select code, shipping_fee, free_shipping_price from store where id = ?", storeId);
        if (storeExt == null) {
            return null;
        }
        StoreDto store = new StoreDto();
        store.setStoreExt(storeExt);
        return store;
    }

    public StoreDto getStoreInfo(String storeId) {
        return findByStoreId(storeId);
    }
}
