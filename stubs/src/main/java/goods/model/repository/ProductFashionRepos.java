package goods.model.repository;

import goods.model.ProductFashion;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Stand-in for the outside goods service's product fashion repository.
 */
public interface ProductFashionRepos extends JpaRepository<ProductFashion, String> {
}
