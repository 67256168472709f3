package signin;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpSession;

import member.api.dto.core.CoreUserDto;
import member.api.dto.shop.MemberDto;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the outside user centre's sign-in: /signin?username=… signs a user of the shared
 * database in, with no password, and sets the session attributes the shop reads.
 */
@RestController
public class SignInController {

    @Autowired
    JdbcTemplate jdbcTemplate;

    @RequestMapping("/signin")
    public ResponseEntity<String> signIn(String username, HttpSession session) {
        List<CoreUserDto> users = jdbcTemplate.query("select * from core_user where username = ?",
                new BeanPropertyRowMapper<>(CoreUserDto.class), username);
        List<MemberDto> members = users.isEmpty() ? Collections.<MemberDto>emptyList() : jdbcTemplate.query(
                "select * from member where core_user_id = ?", new BeanPropertyRowMapper<>(MemberDto.class), users.get(0).getId());
        if (members.isEmpty()) {
            return new ResponseEntity<>("no such member: " + username, HttpStatus.UNAUTHORIZED);
        }
        MemberDto member = members.get(0);
        member.setCoreUser(users.get(0));
        session.setAttribute("member_id_itaiping", member.getId());
        session.setAttribute("user_id_itaiping", users.get(0).getId());
        session.setAttribute("member_json_itaiping", JSON.toJSONString(member));
        session.setAttribute("user_json_itaiping", JSON.toJSONString(users.get(0)));
        return new ResponseEntity<>("signed in: " + username, HttpStatus.OK);
    }
}
