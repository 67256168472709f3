package outsideapi.vo;

import java.io.Serializable;

/**
 * Stand-in for the outside product service's answer wrapper: only the members the web module uses.
 */
public class HandlerRespVo<T> implements Serializable {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
