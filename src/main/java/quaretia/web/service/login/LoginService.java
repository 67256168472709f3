/*
 * Reads and clears the login state held in the HTTP session under four keys: member id, user id,
 * member JSON and user JSON. findMemberVo parses the member JSON and adds the user from
 * getSessionCoreUser. If the member JSON is absent, it returns null even when user JSON is
 * present. No method here writes these keys.
 */
package quaretia.web.service.login;

import com.alibaba.fastjson.JSON;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import member.api.dto.core.CoreUserDto;
import member.api.dto.shop.MemberDto;
import member.api.vo.MemberVo;

import org.springframework.stereotype.Service;

import utils.Lang;

/**
 * 登录状态服务：读取用户中心写入 session 的会员与用户信息
 */
@Service
public class LoginService {

    /**
     * These key names must match those used by whatever writes the login state, or logged-in
     * sessions will read as anonymous.
     */
    public static final String MEMBER_ID = "member_id_itaiping";
    public static final String USER_ID = "user_id_itaiping";
    public static final String MEMBER_JSON = "member_json_itaiping";
    public static final String USER_JSON = "user_json_itaiping";

    /**
     * 清除 session 中的登录信息
     */
    public void removeLoginAttr(HttpServletRequest request) {
        // getSession() creates a session if there is none, so clearing can start a new, empty
        // session.
        HttpSession session = request.getSession();
        session.removeAttribute(MEMBER_ID);
        session.removeAttribute(USER_ID);
        session.removeAttribute(MEMBER_JSON);
        session.removeAttribute(USER_JSON);
    }

    /**
     * 当前登录的会员与用户，未登录时为 null
     */
    public MemberVo findMemberVo(HttpServletRequest request) {
        Object memberJson = request.getSession().getAttribute(MEMBER_JSON);
        if (Lang.isEmpty(memberJson)) {
            return null;
        }
        MemberVo memberVo = new MemberVo();
        // The attribute is parsed with fastjson through toString(), so a non-String attribute is
        // read from its string form.
        memberVo.setMember(JSON.parseObject(memberJson.toString(), MemberDto.class));
        memberVo.setUser(getSessionCoreUser(request));
        return memberVo;
    }

    /**
     * 当前登录的用户，未登录时为 null
     */
    public CoreUserDto getSessionCoreUser(HttpServletRequest request) {
        Object userJson = request.getSession().getAttribute(USER_JSON);
        return Lang.isEmpty(userJson) ? null : JSON.parseObject(userJson.toString(), CoreUserDto.class);
    }
}
