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
        StoreDto store = one(StoreDto.class, "select id, name from store where id = ?", storeId);
        if (store != null) {
            store.setStoreExt(one(StoreExtDto.class, "select code, shipping_fee, free_shipping_price from store where id = ?", storeId));
        }
        return store;
    }

    public StoreDto getStoreInfo(String storeId) {
        return findByStoreId(storeId);
    }
}
