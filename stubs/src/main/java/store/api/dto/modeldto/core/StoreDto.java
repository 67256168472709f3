package store.api.dto.modeldto.core;

import java.io.Serializable;

/**
 * Stand-in for the outside store service's store: only the members the web module uses.
 */
public class StoreDto implements Serializable {
    private StoreExtDto storeExt;

    public StoreExtDto getStoreExt() {
        return storeExt;
    }

    public void setStoreExt(StoreExtDto storeExt) {
        this.storeExt = storeExt;
    }
}
