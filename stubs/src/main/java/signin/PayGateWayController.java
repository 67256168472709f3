package signin;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the outside payment gateway's page: no payment can be made here, so it answers that
 * the orders are unpaid.
 */
@RestController
public class PayGateWayController {

    @RequestMapping("/showPayGateWay")
    public String show(String orderNo) {
        return "payment gateway stand-in: orders " + orderNo + " unpaid";
    }
}
