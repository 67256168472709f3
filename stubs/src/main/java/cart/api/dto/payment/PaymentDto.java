package cart.api.dto.payment;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the outside cart service's payment: only the members the web module uses.
 */
public class PaymentDto implements Serializable {
    private String id;
    private String orderNo;
    private BigDecimal score;
    private BigDecimal money;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public BigDecimal getScore() {
        return score;
    }

    public void setScore(BigDecimal score) {
        this.score = score;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
