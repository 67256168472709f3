package sinomall.config.api.base;

import java.io.Serializable;

/**
 * Stand-in for the outside shared response type: only the members the web module uses.
 */
public class BaseResponse implements Serializable {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
