package quaretia.web.config;

import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

/**
 * Entities and repositories come from four module packages outside quaretia.web, so a new module
 * must be added to both lists.
 */
@Configuration
@EntityScan(basePackages = {"goods.model", "member.model", "cart.model", "score.model"})
@EnableJpaRepositories(basePackages = {"goods.model.repository", "member.model.repository", "cart.model.repository", "score.model.repository"})
public class JpaConfig {

}
