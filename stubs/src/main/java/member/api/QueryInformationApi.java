package member.api;

import java.util.Map;
import utils.sql.PageVo;

/**
 * Stand-in for the outside member service's information pages: only the calls the web module makes.
 */
public interface QueryInformationApi {

    Map<String, Object> queryUser(String memberId);

    PageVo queryInformation(Map<String, Object> params);

    void deleteAddress(String id);

    void updatebeDefault(String id, String memberId);
}
