package cart.api.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the outside cart service's order submit form: only the members the web module uses.
 */
public class OrderSubmitVo implements Serializable {
    private String rid;
    private String addressId;
    private String payMethodCode;
    private List<String> orderAttrs;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getPayMethodCode() {
        return payMethodCode;
    }

    public void setPayMethodCode(String payMethodCode) {
        this.payMethodCode = payMethodCode;
    }

    public List<String> getOrderAttrs() {
        return orderAttrs;
    }

    public void setOrderAttrs(List<String> orderAttrs) {
        this.orderAttrs = orderAttrs;
    }
}
