/*
 * Resolves a visitor's province, city, area and town codes by trying, in turn, the session, a
 * lookup by client IP through AddressCommonApi, a lookup by the session's province, and finally
 * built-in default codes. Whatever is found after the session step is written back through
 * updateSessionAddressCode, so later requests in the same session can take the first, cheapest
 * path. Failures of the remote lookups are logged and fall through to the next step instead of
 * propagating.
 */
package quaretia.web.utils;

import javax.servlet.http.HttpServletRequest;

import member.api.AddressCommonApi;
import member.api.dto.common.AddressCodeDTO;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import utils.Lang;
import utils.ip.IPtoLong;
import utils.web.Webs;

/**
 * 地址代码工具
 */
public class AddressUtil {
    private static final Logger log = LoggerFactory.getLogger(AddressUtil.class);

    /**
     * 默认的省份 ID
     */
    private static final String DEFAULT_PROVICE_ID = "110000";

    /**
     * 默认的城市 ID
     */
    private static final String DEFAULT_CITY_ID = "110100";

    /**
     * 默认的区 ID
     */
    private static final String DEFAULT_AREA_ID = "110101";

    /**
     * 默认的镇 ID
     */
    private static final String DEFAULT_TOWN_ID = "d8a15c70-9c8a-44b6-bc34-06b457ecfaaf";

    /**
     * 获取地址的省、市、区、镇代码
     *
     * @param request          当前请求对象
     * @param addressCommonApi 地址 API
     * @return 省、市、区、镇代码
     */
    public static AddressCodeDTO getAddressCode(
            HttpServletRequest request,
            AddressCommonApi addressCommonApi
    ) {
        long methodStartTime = System.currentTimeMillis();
        log.info("### 开始获取地址省市区镇代码 ... ###");

        log.info("从用户 Session 获取地址数据...");
        // Values are cast to String, so a non-String stored under these keys throws
        // ClassCastException.
        String proviceCode = (String) request.getSession().getAttribute("AREA_LEVEL_PROVINCE_ID");
        String cityCode = (String) request.getSession().getAttribute("AREA_LEVEL_CITY_ID");
        String areaCode = (String) request.getSession().getAttribute("AREA_LEVEL_AREA_ID");
        String townCode = (String) request.getSession().getAttribute("AREA_LEVEL_TOWN_ID");
        log.info("用户 Session 地址代码, 省 {} 市 {} 区 {} 镇 {} ", proviceCode, cityCode, areaCode, townCode);

        AddressCodeDTO addressCodeDTO = null;
        // Session codes are used only when both province and area are non-empty; city and town
        // pass through as stored, even if null.
        if (!Lang.isEmpty(proviceCode) && !Lang.isEmpty(areaCode)) {
            log.info("使用用户 Session 地址代码, 省 {} 市 {} 区 {} 镇 {} ", proviceCode, cityCode, areaCode, townCode);
            addressCodeDTO = new AddressCodeDTO(proviceCode, cityCode, areaCode, townCode);
        } else {
            log.info("用户 Session 中没有可用地址数据, 尝试根据用户的 IP 获取三级地址...");
            log.info("尝试获取用户 IP ...");
            String ip = Webs.getIp(request);
            if (!Lang.isEmpty(ip)) {
                log.info("用户 IP 为 {}", ip);
                // An exception from the IP conversion or the remote call is logged and swallowed,
                // which leaves addressCodeDTO null for the fallback below.
                try {
                    log.info("转换 IP 数据...");
                    Long ipLong = IPtoLong.ipToLong(ip);
                    log.info("转换 IP 数据为 {}", ipLong);

                    addressCodeDTO = addressCommonApi.findThreeLevelAddreesCodeByIP(ipLong);
                } catch (Exception e) {
                    log.error("发生异常", e);
                }

                // These branches only log which source the fallback will use; the fallback itself
                // runs after the outer if.
                if (Lang.isEmpty(addressCodeDTO)) {
                    if (Lang.isEmpty(proviceCode)) {
                        log.warn("根据用户 IP 获取三级地址失败, 使用默认定位省份代码 {}", DEFAULT_PROVICE_ID);
                    } else {
                        log.warn("根据用户 IP 获取三级地址失败, 使用用户 Session 中省份代码 {}", proviceCode);
                    }
                } else {
                    log.info("根据用户 IP 获取三级地址成功...");
                    // Storing the IP result lets the next request take the session path, as long
                    // as the result has both a province and an area.
                    updateSessionAddressCode(request, addressCodeDTO);
                }
            } else {
                if (Lang.isEmpty(proviceCode)) {
                    log.warn("获取用户 IP 失败, 使用默认定位省份代码 {}", DEFAULT_PROVICE_ID);
                } else {
                    log.warn("获取用户 IP 失败, 使用用户 Session 中省份代码 {}", proviceCode);
                }
            }
        }

        // Reached when neither the session nor the IP lookup produced codes. For example, with a
        // province but an empty area in the session and no IP, the province lookup runs, and if it
        // fails the defaults replace the session's province.
        if (Lang.isEmpty(addressCodeDTO)) {
            if (Lang.isEmpty(proviceCode)) {
                log.warn("使用默认地址代码, 省 {} 市 {} 区 {} 镇 {} ",
                        DEFAULT_PROVICE_ID, DEFAULT_CITY_ID, DEFAULT_AREA_ID, DEFAULT_TOWN_ID
                );
                // Without a session province, all four default codes are used, the town included.
                addressCodeDTO = new AddressCodeDTO(DEFAULT_PROVICE_ID, DEFAULT_CITY_ID, DEFAULT_AREA_ID, DEFAULT_TOWN_ID);

                updateSessionAddressCode(request, addressCodeDTO);
            } else {
                log.info("根据默认的省份代码依次获取下级市, 区代码...");
                try {
                    addressCodeDTO = addressCommonApi.findThreeLevelAddreesCodeByProviceCode(proviceCode);
                } catch (Exception e) {
                    log.error("发生异常", e);
                }

                if (Lang.isEmpty(addressCodeDTO)) {
                    log.warn("获取代码失败");
                    log.warn("使用默认地址代码, 省 {} 市 {} 区 {} 镇 {} ",
                            DEFAULT_PROVICE_ID, DEFAULT_CITY_ID, DEFAULT_AREA_ID, null
                    );
                    // Unlike the default above, this one has no town, so the session town
                    // attribute ends up removed.
                    addressCodeDTO = new AddressCodeDTO(DEFAULT_PROVICE_ID, DEFAULT_CITY_ID, DEFAULT_AREA_ID, null);
                }
                updateSessionAddressCode(request, addressCodeDTO);
            }
        }

        // The elapsed time includes the remote calls, so slow lookups show up in this figure.
        log.info("### 获取地址省市区镇代码总耗时 {} ms ###", System.currentTimeMillis() - methodStartTime);
        return addressCodeDTO;
    }

    /**
     * 更新用户 Session 地址数据
     *
     * @param request        当前请求对象
     * @param addressCodeDTO 地址代码 DTO
     */
    public static void updateSessionAddressCode(HttpServletRequest request, AddressCodeDTO addressCodeDTO) {
        log.info("更新用户 Session 中的地址代码数据, 省 {}, 市 {}, 区 {}, 镇 {}",
                addressCodeDTO.getProviceCode(), addressCodeDTO.getCityCode(),
                addressCodeDTO.getAreaCode(), addressCodeDTO.getTownCode()
        );
        // Each of the four keys is overwritten. Under the Servlet spec, setting a null value
        // removes the attribute. The DTO must be non-null, and both callers here pass one.
        request.getSession().setAttribute("AREA_LEVEL_PROVINCE_ID", addressCodeDTO.getProviceCode());
        request.getSession().setAttribute("AREA_LEVEL_CITY_ID", addressCodeDTO.getCityCode());
        request.getSession().setAttribute("AREA_LEVEL_AREA_ID", addressCodeDTO.getAreaCode());
        request.getSession().setAttribute("AREA_LEVEL_TOWN_ID", addressCodeDTO.getTownCode());
    }
}
