package member.api;

import java.util.List;
import java.util.Map;
import member.api.dto.common.AddressCodeDTO;
import member.api.dto.common.AddressDto;

/**
 * Stand-in for the outside address service: only the calls the web module makes.
 */
public interface AddressCommonApi {

    enum AddressLevel {
        PROVINCE, CITY, AREA, TOWN
    }

    List<AddressDto> addressList(AddressLevel level, String parentId, boolean withChildren);

    AddressCodeDTO findThreeLevelAddreesCodeByIP(Long ip);

    AddressCodeDTO findThreeLevelAddreesCodeByProviceCode(String proviceCode);

    /** the ids from the province down to the given node, keyed by level 1 to 4 */
    Map<Integer, String> areaCodeNodeList(String areaId);

    AddressDto findFirstChild(String parentId, boolean withParent);

    AddressDto findById(String id);

    AddressDto findAreaByIp(Long ip, int level);
}
