/*
 * Resolves the four area levels (province, city, area, town) for a request and returns them in a
 * map. There are three paths. With no province, AddressUtil locates the user from the request. If
 * the province matches the session's and the session holds an area id, the session ids are reused.
 * Otherwise the backend's first city, area and town for that province are used. The session is
 * only read here and never written.
 */
package quaretia.web.service.area;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import quaretia.web.utils.AddressUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import member.api.AddressCommonApi;
import member.api.dto.common.AddressCodeDTO;

import org.springframework.stereotype.Service;

import utils.Lang;

/**
 * 地区服务：补全省、市、区、镇各级 id
 */
@Service
public class AreaService {

    @MotanReferer
    AddressCommonApi addressCommonApi;

    /**
     * 根据省份 id 取各级地区 id：省份与 session 一致且已选区县时用 session 中的 id，否则取该省份下的第一个市、区、镇；
     * 没有省份时按 session、IP 或默认地址定位
     *
     * @return provoiceId, cityId, areaId, townId
     */
    public Map<String, Object> getAddressIdSByParams(HttpServletRequest request, String provoiceId) {
        AddressCodeDTO codes;
        // If no province is given, the lookup is delegated to AddressUtil with this request and
        // the address API.
        if (Lang.isEmpty(provoiceId)) {
            codes = AddressUtil.getAddressCode(request, addressCommonApi);
        } else if (provoiceId.equals(request.getSession().getAttribute("AREA_LEVEL_PROVINCE_ID"))
                && !Lang.isEmpty(request.getSession().getAttribute("AREA_LEVEL_AREA_ID"))) {
            // Session ids are reused only when the province matches and an area id is stored. City
            // and town are cast to String and may still be null.
            codes = new AddressCodeDTO(provoiceId, (String) request.getSession().getAttribute("AREA_LEVEL_CITY_ID"),
                    (String) request.getSession().getAttribute("AREA_LEVEL_AREA_ID"), (String) request.getSession().getAttribute("AREA_LEVEL_TOWN_ID"));
        } else {
            codes = addressCommonApi.findThreeLevelAddreesCodeByProviceCode(provoiceId);
            // If the backend finds nothing for the province, the province is kept and the lower
            // levels are left null, so the map still has all four keys.
            if (codes == null) {
                codes = new AddressCodeDTO(provoiceId, null, null, null);
            }
        }
        // Callers read these key names, including the spelling "provoiceId".
        Map<String, Object> addressMap = new HashMap<>();
        addressMap.put("provoiceId", codes.getProviceCode());
        addressMap.put("cityId", codes.getCityCode());
        addressMap.put("areaId", codes.getAreaCode());
        addressMap.put("townId", codes.getTownCode());
        return addressMap;
    }
}
