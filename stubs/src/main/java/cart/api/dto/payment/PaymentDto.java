package cart.api.dto.payment;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Stand-in for the outside cart service's payment: only the members the web module uses.
 */
public class PaymentDto implements Serializable {
    private String id;
    private BigDecimal score;
    private BigDecimal money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
