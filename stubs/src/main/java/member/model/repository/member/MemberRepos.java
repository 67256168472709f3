package member.model.repository.member;

import java.util.List;

import member.model.shop.Member;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;

/**
 * Stand-in for the outside member service's member repository.
 */
public interface MemberRepos extends JpaRepository<Member, String>, JpaSpecificationExecutor<Member> {

    List<Member> findByCoreUserIdIn(List<String> coreUserIds);
}
