package message.api.sms.vo;

import java.io.Serializable;

/**
 * Stand-in for the outside message service's SMS answer: only the members the web module uses.
 */
public class SmsRsp implements Serializable {
    private boolean successFalg;

    public boolean isSuccessFalg() {
        return successFalg;
    }

    public void setSuccessFalg(boolean successFalg) {
        this.successFalg = successFalg;
    }
}
