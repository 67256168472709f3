package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import member.api.QueryInformationApi;
import utils.sql.PageVo;

/**
 * Stand-in for the outside member service's information pages, answering from the shared database.
 */
@MotanService
public class QueryInformationApiImpl extends StandIn implements QueryInformationApi {

    /** the member's name and user details, empty for an unknown member */
    public Map<String, Object> queryUser(String memberId) {
        List<Map<String, Object>> rows = jdbc.queryForList("select m.id memberId, m.real_name realName, u.username, u.phone, u.email, u.id_card idCard "
                + "from member m join core_user u on u.id = m.core_user_id where m.id = ?", memberId);
        return rows.isEmpty() ? new HashMap<>() : new HashMap<>(rows.get(0));
    }

    /** a page of the member's delivery addresses: pageNo from 1, pageSize 10 unless given */
    public PageVo queryInformation(Map<String, Object> params) {
        int pageNo = params.get("pageNo") == null ? 1 : Integer.parseInt(params.get("pageNo").toString());
        int pageSize = params.get("pageSize") == null ? 10 : Integer.parseInt(params.get("pageSize").toString());
        PageVo page = new PageVo();
        page.setPageNo(pageNo);
        page.setPageSize(pageSize);
        page.setTotal(jdbc.queryForObject("select count(*) from member_address where member_id = ?", Long.class, params.get("memberId")));
        page.setRows(jdbc.queryForList("select id, name, phone, area_code areaCode, address, is_default isDefault from member_address "
                + "where member_id = ? order by id limit ? offset ?", params.get("memberId"), pageSize, (pageNo - 1) * pageSize));
        return page;
    }

    public void deleteAddress(String id) {
        jdbc.update("delete from member_address where id = ?", id);
    }

    /** the address becomes its member's only default */
    public void updatebeDefault(String id, String memberId) {
        jdbc.update("update member_address set is_default = (id = ?) where member_id = (select member_id from (select member_id from member_address where id = ?) a)", id, id);
    }
}
