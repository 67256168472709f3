package member.api.vo;

import java.io.Serializable;
import member.api.dto.core.CoreUserDto;
import member.api.dto.shop.MemberDto;

/**
 * Stand-in for the outside member service's signed-in member view: only the members the web module uses.
 */
public class MemberVo implements Serializable {
    private CoreUserDto user;
    private MemberDto member;

    public CoreUserDto getUser() {
        return user;
    }

    public void setUser(CoreUserDto user) {
        this.user = user;
    }

    public MemberDto getMember() {
        return member;
    }

    public void setMember(MemberDto member) {
        this.member = member;
    }
}
