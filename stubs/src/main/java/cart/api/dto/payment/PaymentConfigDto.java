package cart.api.dto.payment;

/**
 * Stand-in for the outside cart service's payment configuration: only the members the web module uses.
 */
public class PaymentConfigDto {

    public static final String PAYMENT_CONFIG_CODE_ONLINE = "ONLINE";
}
