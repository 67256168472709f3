package utils.rpc.motan;

import java.io.Serializable;

/**
 * Stand-in for the outside utility library's RPC answer: only the members the web module uses.
 */
public class ApiResponseVo implements Serializable {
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
