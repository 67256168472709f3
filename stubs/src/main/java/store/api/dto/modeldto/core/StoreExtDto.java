package store.api.dto.modeldto.core;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the outside store service's store settings: only the members the web module uses.
 */
public class StoreExtDto implements Serializable {
    private String code;
    private BigDecimal shippingFee;
    private BigDecimal freeShippingPrice;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public BigDecimal getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(BigDecimal shippingFee) {
        this.shippingFee = shippingFee;
    }

    public BigDecimal getFreeShippingPrice() {
        return freeShippingPrice;
    }

    public void setFreeShippingPrice(BigDecimal freeShippingPrice) {
        this.freeShippingPrice = freeShippingPrice;
    }
}
