package score.model.repository;

import java.util.List;

import score.model.ScoreAccount;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Stand-in for the outside score service's account repository.
 */
public interface ScoreAccountRepos extends JpaRepository<ScoreAccount, String> {

    List<ScoreAccount> findByOrganizationCodeAndUserIdIn(String organizationCode, List<String> userIds);
}
