package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import java.util.ArrayList;
import java.util.List;
import member.api.MemberApi;
import member.api.dto.core.CoreUserDto;
import member.api.dto.shop.MemberDto;

/**
 * Stand-in for the outside member service, answering from the shared database.
 */
@MotanService
public class MemberApiImpl extends StandIn implements MemberApi {

    private static final String MEMBER = "select id, real_name, admin, score from member ";

    public String findRealNameByCoreUserId(String coreUserId) {
        return text("select real_name from member where core_user_id = ?", coreUserId);
    }

    public List<MemberDto> findByUsers(List<CoreUserDto> coreUsers) {
        List<MemberDto> members = new ArrayList<>();
        for (CoreUserDto coreUser : coreUsers) {
            MemberDto member = one(MemberDto.class, MEMBER + "where core_user_id = ?", coreUser.getId());
            if (member != null) {
                member.setCoreUser(coreUser);
                members.add(member);
            }
        }
        return members;
    }

    public MemberDto findMemberById(String id) {
        MemberDto member = one(MemberDto.class, MEMBER + "where id = ?", id);
        if (member != null) {
            member.setCoreUser(one(CoreUserDto.class, "select u.* from core_user u join member m on m.core_user_id = u.id where m.id = ?", id));
        }
        return member;
    }
}
