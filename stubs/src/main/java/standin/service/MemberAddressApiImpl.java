package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import java.util.List;
import member.api.MemberAddressApi;
import member.api.dto.shop.MemberAddressDto;

/**
 * Stand-in for the outside member service's delivery addresses, answering from the shared database.
 */
@MotanService
public class MemberAddressApiImpl extends StandIn implements MemberAddressApi {

    public List<MemberAddressDto> list(String memberId) {
        return list(MemberAddressDto.class, "select * from member_address where member_id = ? order by id", memberId);
    }

    public MemberAddressDto findById(String id) {
        return one(MemberAddressDto.class, "select * from member_address where id = ?", id);
    }
}
