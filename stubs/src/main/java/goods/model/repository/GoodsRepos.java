package goods.model.repository;

import goods.model.Goods;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Stand-in for the outside goods service's goods repository.
 */
public interface GoodsRepos extends JpaRepository<Goods, String> {
}
