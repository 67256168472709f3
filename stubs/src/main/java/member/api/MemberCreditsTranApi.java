package member.api;

import member.api.dto.shop.MemberCreditsTranDto;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Stand-in for the outside member service's credit transactions: only the calls the web module makes.
 */
public interface MemberCreditsTranApi {

    Page<MemberCreditsTranDto> findByMemberIdSendAndTarget(Pageable pageable, String memberId);
}
