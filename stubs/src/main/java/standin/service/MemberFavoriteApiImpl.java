package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import member.api.MemberFavoriteApi;
import member.api.dto.shop.MemberFavoriteDto;

/**
 * Stand-in for the outside member service's favourites, answering from the shared database.
 */
@MotanService
public class MemberFavoriteApiImpl extends StandIn implements MemberFavoriteApi {

    private static final String FIND = "select * from member_favorite where member_id = ? and fav_type = ? and fav_value = ?";

    /** the member's favourite of that value, added where it is not there yet */
    public MemberFavoriteDto addFavorite(String memberId, String favType, String favValue) {
        if (one(MemberFavoriteDto.class, FIND, memberId, favType, favValue) == null) {
            jdbc.update("insert into member_favorite (member_id, fav_type, fav_value) values (?, ?, ?)", memberId, favType, favValue);
        }
        return one(MemberFavoriteDto.class, FIND, memberId, favType, favValue);
    }
}
