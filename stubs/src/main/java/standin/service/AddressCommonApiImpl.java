package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import member.api.AddressCommonApi;
import member.api.dto.common.AddressCodeDTO;
import member.api.dto.common.AddressDto;

/**
 * Stand-in for the outside address service, answering from the shared database.
 */
@MotanService
public class AddressCommonApiImpl extends StandIn implements AddressCommonApi {

    private static final String NODE = "select id, name, level_type from address ";

    public List<AddressDto> addressList(AddressLevel level, String parentId, boolean withChildren) {
        if (parentId == null) {
            return list(AddressDto.class, NODE + "where level_type = ? order by sort", String.valueOf(level.ordinal() + 1));
        }
        return list(AddressDto.class, NODE + "where level_type = ? and parent_id = ? order by sort", String.valueOf(level.ordinal() + 1), parentId);
    }

    public AddressCodeDTO findThreeLevelAddreesCodeByIP(Long ip) {
        AddressDto area = findAreaByIp(ip, 3);
        if (area == null) {
            return null;
        }
        AddressDto town = findFirstChild(area.getId(), false);
        return new AddressCodeDTO(area.getParent().getParent().getId(), area.getParent().getId(), area.getId(), town == null ? null : town.getId());
    }

    public AddressCodeDTO findThreeLevelAddreesCodeByProviceCode(String proviceCode) {
        AddressDto city = findFirstChild(proviceCode, false);
        if (city == null) {
            return null;
        }
        AddressDto area = findFirstChild(city.getId(), false);
        AddressDto town = area == null ? null : findFirstChild(area.getId(), false);
        return new AddressCodeDTO(proviceCode, city.getId(), area == null ? null : area.getId(), town == null ? null : town.getId());
    }

    public Map<Integer, String> areaCodeNodeList(String areaId) {
        Map<Integer, String> nodes = new HashMap<>();
        for (AddressDto node = findById(areaId); node != null; node = node.getParent()) {
            nodes.put(Integer.valueOf(node.getLevelType()), node.getId());
        }
        return nodes;
    }

    public AddressDto findFirstChild(String parentId, boolean withParent) {
        AddressDto child = one(AddressDto.class, NODE + "where parent_id = ? order by sort", parentId);
        if (child != null && withParent) {
            child.setParent(findById(parentId));
        }
        return child;
    }

    /** the node with its parents up to the province */
    public AddressDto findById(String id) {
        AddressDto node = one(AddressDto.class, NODE + "where id = ?", id);
        if (node != null) {
            node.setParent(findById(text("select parent_id from address where id = ?", id)));
        }
        return node;
    }

    public AddressDto findAreaByIp(Long ip, int level) {
        String id = text("select id from address where level_type = ? and ? between ip_start and ip_end", String.valueOf(level), ip);
        return id == null ? null : findById(id);
    }
}
