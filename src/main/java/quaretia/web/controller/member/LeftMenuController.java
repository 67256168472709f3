/*
 * Renders the left menu view and exposes whether the logged-in member is an admin.
 */
package quaretia.web.controller.member;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import member.api.dto.shop.MemberDto;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping("left")
public class LeftMenuController {

    @RequestMapping(value = {"", "/"})
    public String index(HttpServletRequest request, Map model) {
        Object memberObj = request.getSession().getAttribute("member_json_itaiping");
        // The session holds the member as JSON text. If the attribute is absent, memberObj is null
        // and toString throws, so this page needs an earlier step that set it.
        MemberDto sessionMember = JSON.parseObject(memberObj.toString(), MemberDto.class);
        model.put("isAdmin", sessionMember.getAdmin());
        return "member/common/leftCon";
    }

}
