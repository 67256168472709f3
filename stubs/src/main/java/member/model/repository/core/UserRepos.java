package member.model.repository.core;

import member.model.core.CoreUser;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Stand-in for the outside member service's core user repository.
 */
public interface UserRepos extends JpaRepository<CoreUser, String> {
}
