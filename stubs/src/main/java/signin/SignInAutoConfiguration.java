package signin;

import org.springframework.boot.autoconfigure.condition.ConditionalOnWebApplication;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * Stand-in for the outside user centre and payment gateway: joins their two stand-in pages to the
 * web shop through Spring Boot auto-configuration (META-INF/spring.factories).
 */
@Configuration
@ConditionalOnWebApplication
@Import({SignInController.class, PayGateWayController.class})
public class SignInAutoConfiguration {
}
