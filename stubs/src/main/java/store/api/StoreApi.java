package store.api;

import store.api.dto.modeldto.core.StoreDto;

/**
 * Stand-in for the outside store service: only the calls the web module makes.
 */
public interface StoreApi {

    StoreDto findByStoreId(String storeId);

    StoreDto getStoreInfo(String storeId);
}
