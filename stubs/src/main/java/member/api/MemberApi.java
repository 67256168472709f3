package member.api;

import java.util.List;
import member.api.dto.core.CoreUserDto;
import member.api.dto.shop.MemberDto;

/**
 * Stand-in for the outside member service: only the calls the web module makes.
 */
public interface MemberApi {

    String findRealNameByCoreUserId(String coreUserId);

    List<MemberDto> findByUsers(List<CoreUserDto> coreUsers);

    MemberDto findMemberById(String id);
}
