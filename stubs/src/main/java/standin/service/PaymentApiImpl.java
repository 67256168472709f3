package standin.service;

import cart.api.PaymentApi;
import cart.api.dto.payment.PaymentDto;
import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import java.math.BigDecimal;

/**
 * Stand-in for the outside payment service, answering from the shared database.
 */
@MotanService
public class PaymentApiImpl extends StandIn implements PaymentApi {

    public PaymentDto findPaymentById(String id) {
        return one(PaymentDto.class, "select * from payment where id = ?", id);
    }

    public void updatePaymentScoreAndMoney(String id, BigDecimal score, BigDecimal money) {
        jdbc.update("update payment set score = ?, money = ? where id = ?", score, money, id);
    }

    public void updatePaymentStatus(String id, String status) {
        jdbc.update("update payment set status = ? where id = ?", status, id);
    }
}
