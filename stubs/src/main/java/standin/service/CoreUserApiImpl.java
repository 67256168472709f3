package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import java.util.ArrayList;
import java.util.List;
import member.api.CoreUserApi;
import member.api.dto.core.CoreUserDto;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;

/**
 * Stand-in for the outside member service's core users, answering from the shared database.
 */
@MotanService
public class CoreUserApiImpl extends StandIn implements CoreUserApi {

    public List<CoreUserDto> findByExample(CoreUserDto example) {
        List<Object> args = new ArrayList<>();
        return list(CoreUserDto.class, "select * from core_user" + where(example, args) + " order by username", args.toArray());
    }

    public Page<CoreUserDto> findByExample(CoreUserDto example, Pageable pageable) {
        List<Object> args = new ArrayList<>();
        String where = where(example, args);
        long total = jdbc.queryForObject("select count(*) from core_user" + where, Long.class, args.toArray());
        args.add(pageable.getPageSize());
        args.add(pageable.getOffset());
        return new PageImpl<>(list(CoreUserDto.class, "select * from core_user" + where + " order by username limit ? offset ?", args.toArray()), pageable, total);
    }

    /** the example's set properties, each to be equal */
    private String where(CoreUserDto example, List<Object> args) {
        Object[][] properties = {{"username", example.getUsername()}, {"user_type", example.getUserType()},
                {"organization_id", example.getOrganizationId()}, {"phone", example.getPhone()}, {"email", example.getEmail()},
                {"err_count", example.getErrCount()}, {"login_count", example.getLoginCount()}, {"disabled", example.getDisabled()},
                {"is_delete", example.getIsDelete()}};
        StringBuilder where = new StringBuilder(" where 1 = 1");
        for (Object[] property : properties) {
            if (property[1] != null) {
                where.append(" and ").append(property[0]).append(" = ?");
                args.add(property[1]);
            }
        }
        return where.toString();
    }
}
