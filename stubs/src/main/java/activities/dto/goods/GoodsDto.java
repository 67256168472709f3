package activities.dto.goods;

import java.io.Serializable;

/**
 * Stand-in for the outside activity service's goods: only the members the web module uses.
 */
public class GoodsDto implements Serializable {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
