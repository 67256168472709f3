package store.api.dto.modeldto.core;

import java.io.Serializable;

/**
 * Stand-in for the outside store service's store: only the members the web module uses.
 */
public class StoreDto implements Serializable {
    private String id;
    private String name;
    private StoreExtDto storeExt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public StoreExtDto getStoreExt() {
        return storeExt;
    }

    public void setStoreExt(StoreExtDto storeExt) {
        this.storeExt = storeExt;
    }
}
