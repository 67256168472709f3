package cart.api;

import cart.api.dto.payment.PaymentDto;
import java.math.BigDecimal;

/**
 * Stand-in for the outside payment service: only the calls the web module makes.
 */
public interface PaymentApi {

    PaymentDto findPaymentById(String id);

    void updatePaymentScoreAndMoney(String id, BigDecimal score, BigDecimal money);

    void updatePaymentStatus(String id, String status);
}
