package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import member.api.MemberCreditsTranApi;
import member.api.dto.shop.MemberCreditsTranDto;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

/**
 * Stand-in for the outside member service's credit transactions, answering from the shared database.
 */
@MotanService
public class MemberCreditsTranApiImpl extends StandIn implements MemberCreditsTranApi {

    /** the transactions the member sent or received, newest first */
    public Page<MemberCreditsTranDto> findByMemberIdSendAndTarget(Pageable pageable, String memberId) {
        long total = jdbc.queryForObject("select count(*) from member_credits_tran where send_member_id = ? or target_member_id = ?", Long.class, memberId, memberId);
        return new PageImpl<>(list(MemberCreditsTranDto.class, "select * from member_credits_tran where send_member_id = ? or target_member_id = ? "
                + "order by date_created desc, id limit ? offset ?", memberId, memberId, pageable.getPageSize(), pageable.getOffset()), pageable, total);
    }
}
