package utils.web;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the maker's web helpers: keeps the chosen area's ids in the session.
 */
public class AddressUtils {

    public static void setAddressIdToSession(HttpServletRequest request, HttpServletResponse response, Map<String, Object> ids) {
        request.getSession().setAttribute("AREA_LEVEL_PROVINCE_ID", ids.get("provoiceId"));
        request.getSession().setAttribute("AREA_LEVEL_CITY_ID", ids.get("cityId"));
        request.getSession().setAttribute("AREA_LEVEL_AREA_ID", ids.get("areaId"));
        request.getSession().setAttribute("AREA_LEVEL_TOWN_ID", ids.get("townId"));
    }
}
