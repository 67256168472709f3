package member.api;

import java.util.List;
import member.api.dto.shop.MemberAddressDto;

/**
 * Stand-in for the outside member service's delivery addresses: only the calls the web module makes.
 */
public interface MemberAddressApi {

    List<MemberAddressDto> list(String memberId);

    MemberAddressDto findById(String id);
}
