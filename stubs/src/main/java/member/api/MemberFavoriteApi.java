package member.api;

import member.api.dto.shop.MemberFavoriteDto;

/**
 * Stand-in for the outside member service's favourites: only the calls the web module makes.
 */
public interface MemberFavoriteApi {

    MemberFavoriteDto addFavorite(String memberId, String favType, String favValue);
}
