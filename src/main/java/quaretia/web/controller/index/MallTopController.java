/*
 * Serves the mall's top bar. A page handler builds the index/top view from the category menu, the
 * province list, the user's score and configured links. A JSON endpoint returns the province, hot
 * search words, real name and cart size. Two more endpoints switch the selected province or area.
 * Category data passes through two Redis value caches in turn: first the raw list, then the
 * three-level map built by getProductCategory, which has its own config-gated cache. The selected
 * address ids live in AREA_LEVEL_* session attributes and are written through AddressUtils.
 */
package quaretia.web.controller.index;

import cart.api.CartApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Maps;
import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import quaretia.web.service.area.AreaService;
import quaretia.web.service.member.ScoreUserService;
import quaretia.web.utils.AddressUtil;

import goods.api.ProductCategoryApi;
import goods.vo.ProductCategoryVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import member.api.AddressCommonApi;
import member.api.MemberApi;
import member.api.dto.common.AddressCodeDTO;
import member.api.dto.common.AddressDto;
import member.api.dto.core.CoreUserDto;
import member.api.dto.shop.MemberDto;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.BoundValueOperations;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.ZSetOperations;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import sysmg.api.SystemConfigApi;

import utils.Lang;
import utils.log.Log;
import utils.log.Logs;
import utils.web.AddressUtils;

@Controller
@RequestMapping("top")
public class MallTopController {

    private static final Log log = Logs.getLog(MallTopController.class.getName());

    /**
     * These four remote references use the motanClientBasicConfig basic referer, while
     * systemConfigApi below uses the default referer settings.
     */
    @MotanReferer(basicReferer = "motanClientBasicConfig")
    private AddressCommonApi addressCommonApi;
    @MotanReferer(basicReferer = "motanClientBasicConfig")
    private CartApi cartApi;
    @MotanReferer(basicReferer = "motanClientBasicConfig")
    private MemberApi memberApi;
    @MotanReferer(basicReferer = "motanClientBasicConfig")
    private ProductCategoryApi productCategoryApi;
    @MotanReferer
    private SystemConfigApi systemConfigApi;

    /**
     * Organization code that forms part of every Redis category key and is passed to each category
     * and system-config lookup.
     */
    @Value("${quaretia.orgCode}")
    private String organizationCode;

    @Value("${quaretia.storeCode}")
    private String storeCode;

    /**
     * The five link properties starting here are copied unchanged into the index/top model.
     */
    @Value("${itaiping.usercenter.index}")
    private String itaipingUserCenterIndex;

    @Value("${itaiping.usercenter.luckyDou}")
    private String itaipingUserCenterLuckyDou;

    @Value("${itaiping.usercenter.goods}")
    private String itaipingUserCenterGoods;

    @Value("${itaiping.companyHome}")
    private String itaipingCompanyHome;

    @Value("${itaiping.contacts}")
    private String itaipingContacts;

    @Autowired
    AreaService areaService;
    @Autowired
    ScoreUserService scoreUserService;

    /**
     * Sorted-set view of the redisTemplate bean, used only to read the search keyword ranking.
     */
    @Resource(name = "redisTemplate")
    private ZSetOperations<String, String> zSetOperations;
    /**
     * Raw template for the category value caches; cached values are cast back to List or Map
     * without checking their type.
     */
    @Autowired
    RedisTemplate redisTemplate;

    /**
     * Renders index/top from session user data, the Redis-cached category maps, the uncached
     * province list and score, and the configured links.
     */
    @SuppressWarnings("unchecked")
	@RequestMapping({"", "/"})
    public String index(HttpServletRequest request, Map<String, Object> model) {
        long methodStart = System.currentTimeMillis();
        log.info("### 开始加载 INDEX TOP ... ###");
        // Both session attributes must be present, because calling toString() on a missing one
        // throws NullPointerException before anything is rendered.
        Object memberObj = request.getSession().getAttribute("member_json_itaiping");
        Object coreUserObj = request.getSession().getAttribute("user_json_itaiping");
        CoreUserDto sessionCoreUser = JSON.parseObject(coreUserObj.toString(), CoreUserDto.class);
        MemberDto sessionMember = JSON.parseObject(memberObj.toString(), MemberDto.class);
        long addressTime = System.currentTimeMillis();
        // The province list is fetched from the remote address service on every request; it is not
        // cached here.
        List<AddressDto> addresses = addressCommonApi.addressList(AddressCommonApi.AddressLevel.PROVINCE, null, false);
        log.info("查询地址耗时 {} ms",(System.currentTimeMillis() - addressTime));
        // May be null when no province has been chosen; it goes into the model as is.
        String provinceId = (String) request.getSession().getAttribute("AREA_LEVEL_PROVINCE_ID");
        String currentPage = request.getParameter("currentPage");
        // currentPage reaches the model only when it equals index; any other value is dropped and
        // the template sees no entry.
        if (!Lang.isEmpty(currentPage)) {
            if ("index".equals(currentPage)) {
                model.put("currentPage", currentPage);
            }
        }
        // 查询商品分类及商品分类缓存
        String categoryRedisKey = organizationCode+":index:category";
        // For organization code X1 the key is X1:index:category. The value is written without an
        // expiry, so it is reused until the key is removed or replaced.
        BoundValueOperations categoryOperations = redisTemplate.boundValueOps(categoryRedisKey);
        Object category = categoryOperations.get();
        List<Map<String, Object>> categoryList;
        if (category == null) {
            long categoryTime = System.currentTimeMillis();
            // On a miss, loads categories of layers 1 to 3 for the organization and caches the
            // list as is, even when it is empty.
            categoryList = productCategoryApi.findCategoryByLayerLessThanEqual(3, organizationCode, true);
            log.info("查询分类耗时 {} ms",(System.currentTimeMillis() - categoryTime));
            categoryOperations.set(categoryList);
        } else {
            categoryList = (List)category;
        }

        // These empty maps are used only when the built map is empty. The first-layer map is a
        // LinkedHashMap so category types keep their order.
        Map<String, List<ProductCategoryVo>> firstCategoryMap = new LinkedHashMap();
        Map<String, List<ProductCategoryVo>> secondLayerMap = new HashMap();
        Map<String, List<ProductCategoryVo>> thirdLayerMap = new HashMap();
        // 封装商品Map
        String categoryMapRedisKey = organizationCode+":index:categoryMap";
        // The second cache, keyed orgCode:index:categoryMap, holds the result of
        // getProductCategory. It is checked without the OPENCACHE config, so while this key exists
        // getProductCategory is not called for this organization.
        BoundValueOperations categoryMapOperations = redisTemplate.boundValueOps(categoryMapRedisKey);
        Object categoryMap = categoryMapOperations.get();
        Map map = null;
        if (categoryMap == null) {
            long getProductCategoryTime = System.currentTimeMillis();
            map = getProductCategory(categoryList);
            log.info("封装商品分类耗时 {} ms",(System.currentTimeMillis() - getProductCategoryTime));
            categoryMapOperations.set(map);
        } else {
            map = (Map) categoryMap;
        }
        // getProductCategory always fills all three keys, so a non-empty map yields three maps;
        // the casts assume the cached value has that shape.
        if (!Lang.isEmpty(map)) {
             firstCategoryMap = (Map) map.get("firstCategoryMap");
             secondLayerMap = (Map) map.get("secondLayerMap");
             thirdLayerMap = (Map) map.get("thirdLayerMap");
        }
        long userScoreTime = System.currentTimeMillis();
        // The usable score is looked up for the session core user on every call, without caching.
        BigDecimal usebleScore = scoreUserService.getUsebleScore(sessionCoreUser);
        log.info("查询用户积分耗时 {} ms",(System.currentTimeMillis() - userScoreTime));


        model.put("firstCategoryMap", firstCategoryMap);
        // The model names secondLayer and thirdLayer differ from the source keys secondLayerMap
        // and thirdLayerMap, so templates must use the model names.
        model.put("secondLayer", secondLayerMap);
        model.put("thirdLayer", thirdLayerMap);
        model.put("provinceId", provinceId);
        model.put("addresses", addresses);
        model.put("itaipingUserCenterIndex", itaipingUserCenterIndex);
        model.put("itaipingUserCenterLuckyDou", itaipingUserCenterLuckyDou);
        model.put("itaipingUserCenterGoods", itaipingUserCenterGoods);
        model.put("itaipingCompanyHome", itaipingCompanyHome);
        model.put("itaipingContacts", itaipingContacts);
        model.put("score",usebleScore);
        // getAdmin() comes from the member JSON parsed from the session above and is passed
        // through unchanged.
        model.put("isAdmin",sessionMember.getAdmin());
        log.info("### 加载 INDEX TOP 总耗时 {} ms ###",(System.currentTimeMillis() - methodStart));
        return "index/top";
    }

    /**
     * Returns a JSON map with provinceId, hotKeyWords, username and carts. The user and province
     * ids are read from the session, but neither is required.
     */
    @RequestMapping(value = "info", method = RequestMethod.GET)
    @ResponseBody
    public Map loadTopInfo(HttpServletRequest request, HttpServletResponse response) {
        Map<String, Object> model = Maps.newHashMap();
        String userId = (String) request.getSession().getAttribute("user_id_itaiping");
        String provinceId = (String) request.getSession().getAttribute("AREA_LEVEL_PROVINCE_ID");
        long addressCodeDTOTime = System.currentTimeMillis();
        // The address code is resolved on every call, even when the session already holds a
        // province.
        AddressCodeDTO addressCodeDTO = AddressUtil.getAddressCode(request, addressCommonApi);
        log.info("获取地址代码耗时 {} ms ",(System.currentTimeMillis() - addressCodeDTOTime));
        // When the session has no province, the resolved province code is sent back as a cookie
        // with the same name as the session attribute; the session itself is not updated here.
        if (StringUtils.isBlank(provinceId)) {
            response.addCookie(new Cookie("AREA_LEVEL_PROVINCE_ID", addressCodeDTO.getProviceCode()));
        }

        // provinceId in the response always comes from the resolved code, never from the session
        // value.
        model.put("provinceId", addressCodeDTO.getProviceCode());
        List<String> hotKeyWords = new ArrayList<>();
        // An empty OPENHOTWORDS value, or any value other than the exact string true, falls back
        // to the search ranking. Only true uses the configured HOTWORDS list.
        String isOpen = systemConfigApi.getConfigValue(organizationCode, "OPENCONFIGHOTWORDS", "OPENHOTWORDS", true, true);
        if(Lang.isEmpty(isOpen)){

            // Takes the three highest-scored members of SEARCH_KEYWORD_CT, highest first.
            // Double.MIN_VALUE is the smallest positive double, so members scoring zero or less
            // are left out; for example, scores a=5, b=9, c=0, d=2 give [b, a, d].
            Set<String> keywords = zSetOperations.reverseRangeByScore("SEARCH_KEYWORD_CT", Double.MIN_VALUE, Double.MAX_VALUE, 0, 3);
            hotKeyWords.addAll(keywords);
        }else{
            if(isOpen.equals("true")){
                // HOTWORDS is parsed as a JSON array of objects, and each object's name is added
                // in array order; for example, [{"name":"tea"},{"name":"rice"}] gives [tea, rice].
                String valus = systemConfigApi.getConfigValue(organizationCode, "HOTWORDS", "HOTWORDS", true, true);
                JSONArray jsonArray = JSON.parseArray(valus);

                for (Object o : jsonArray) {
                    JSONObject obj = (JSONObject)o;
                    hotKeyWords.add((String) obj.get("name"));
                }
            }else{


                // Same ranking query as the empty-config branch, used when the switch is set but
                // not true.
                Set<String> keywords = zSetOperations.reverseRangeByScore("SEARCH_KEYWORD_CT", Double.MIN_VALUE, Double.MAX_VALUE, 0, 3);
                hotKeyWords.addAll(keywords);
            }
        }


        model.put("hotKeyWords", hotKeyWords);
        // userId may be null here and is still passed to the remote lookup; only the cart count is
        // skipped for a blank id.
        String username = memberApi.findRealNameByCoreUserId(userId);
        model.put("username", username);
        // The cart count stays 0 for a visitor without a user id.
        Integer carts = 0;
        if (StringUtils.isNotBlank(userId)) {
            carts = cartApi.getCartSize(userId);
        }
        model.put("carts", carts);
        return model;
    }

    /**
     * 改变省份
     *
     * @param provoiceId
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("changeProvince/{provoiceId}")
    @ResponseBody
    public Map changeProvince(@PathVariable("provoiceId") String provoiceId, HttpServletRequest request, HttpServletResponse response) {
        // Always reports success; setProvinceId may skip the change when the session already holds
        // this province.
        Map<String, Object> map = Maps.newHashMap();
        map.put("result", "success");
        this.setProvinceId(provoiceId, request, response);
        return map;
    }

    @RequestMapping("changeArea/{areaId}")
    @ResponseBody
    public Map changeArea(@PathVariable("areaId") String areaId, HttpServletRequest request, HttpServletResponse response) {
        // Always reports success. An empty areaId makes setAddressIdSByParams throw before this
        // map is returned.
        Map<String, Object> map = Maps.newHashMap();
        map.put("result", "success");
        setAddressIdSByParams(request, response, areaId);
        return map;
    }


    /**
     * Rewrites the stored address ids only when the session has no province or a different one.
     * The city, area and town ids become the first child at each level under the new province,
     * found through getCityAndAreaId.
     */
    public void setProvinceId(String provoiceId, HttpServletRequest request, HttpServletResponse response) {
        String sessionProvoiceId = (String) request.getSession().getAttribute("AREA_LEVEL_PROVINCE_ID");
        if (Lang.isEmpty(sessionProvoiceId) || !sessionProvoiceId.equals(provoiceId)) {
            Map<String, Object> areas = this.getCityAndAreaId(provoiceId);
            // getCityAndAreaId does not include the province, so it is added before the ids are
            // stored.
            areas.put("provoiceId", provoiceId);
            AddressUtils.setAddressIdToSession(request, response, areas);
        }
    }


    /**
     * 根据地区id设置各级地区id
     *
     * @param request request
     * @return 地区map
     */
    private Map<String, Object> setAddressIdSByParams(HttpServletRequest request, HttpServletResponse response, String areaId) {

        //1.1 检查是否传送areaId
        if (Lang.isEmpty(areaId)) {
            // Rejects a null or empty areaId before any remote call is made.
            throw new NullPointerException("areaId not null");
        }
        Map<String, Object> addressMap = Maps.newHashMap();
        String returnProvoiceId = null;
        String returnCityId = null;
        String returnAreaId = areaId;
        String returnTownId = null;

        //1.2 根据areaId查询省、市、区、镇各级id
        Map<Integer, String> areaNodeList = addressCommonApi.areaCodeNodeList(areaId);
        // areaCodeNodeList maps address level to id: 1 province, 2 city, 3 area, 4 town. A missing
        // level gives null, so {1:P, 2:C, 3:A} leaves townId null. If the map is empty, only
        // areaId keeps the given value and the other three stay null.
        if (!Lang.isEmpty(areaNodeList)) {
            returnProvoiceId = areaNodeList.get(1);
            returnCityId = areaNodeList.get(2);
            returnAreaId = areaNodeList.get(3);
            returnTownId = areaNodeList.get(4);
            log.info("ChangeArea areaNodeList -> returnProvoiceId:" + returnProvoiceId + ",returnCityId" + returnCityId + ",returnAreaId:" + returnAreaId + ",returnTownId:" + returnTownId);
        }

        //1.3 塞入返回地址map
        addressMap.put("provoiceId", returnProvoiceId);
        addressMap.put("cityId", returnCityId);
        addressMap.put("areaId", returnAreaId);
        addressMap.put("townId", returnTownId);

        //1.4 设置地址到session cookie
        AddressUtils.setAddressIdToSession(request, response, addressMap);
        // Reads the ids back from the session after setAddressIdToSession, so the log shows what
        // was actually stored.
        log.info("reseted session addressId -> proviceId: " + request.getSession().getAttribute("AREA_LEVEL_PROVINCE_ID") + "cityId: "
                + request.getSession().getAttribute("AREA_LEVEL_CITY_ID") + "areaId: " + request.getSession().getAttribute("AREA_LEVEL_AREA_ID") +
                "townId: " + request.getSession().getAttribute("AREA_LEVEL_TOWN_ID"));

        // changeArea ignores this returned map.
        return addressMap;
    }

    /**
     * Walks down from the province and takes the first child at each level. If the province has no
     * city, all three ids are null. The returned map never holds the province id.
     */
    private Map<String, Object> getCityAndAreaId(String provoiceId) {
        Map<String, Object> returnAddressIdMap = new HashMap();
        String returnCityId = null;
        String returnAreaId = null;
        String returnTownId = null;

        //2.1 依次取省份下第一个城市、区县、乡镇id
        AddressDto cityNode = addressCommonApi.findFirstChild(provoiceId, false);
        if (cityNode != null) {
            returnCityId = cityNode.getId();

            AddressDto areaNode = addressCommonApi.findFirstChild(returnCityId, false);
            if (!Lang.isEmpty(areaNode)) {
                returnAreaId = areaNode.getId();
            }

            AddressDto townNode = addressCommonApi.findFirstChild(returnAreaId, false);
            if (townNode != null) {
                returnTownId = townNode.getId();
            }
        }

        //2.2 塞入返回地址map
        returnAddressIdMap.put("cityId", returnCityId);
        returnAddressIdMap.put("areaId", returnAreaId);
        returnAddressIdMap.put("townId", returnTownId);

        return returnAddressIdMap;
    }

    /**
     * Turns flat category rows into three maps: first-layer entries grouped by category_type,
     * second-layer entries keyed by their first-layer parent id, and third-layer entries keyed by
     * their second-layer parent id. A freshly built result is always written to the category:map
     * cache. That cache is read only when CACHECATEGORYVO under OPENCACHE is exactly true and the
     * cached value is non-empty.
     */
    @SuppressWarnings("unchecked")
	private Map<String, Object> getProductCategory(List<Map<String, Object>> categoryList) {
        String CACHECATEGORYVO = "CACHECATEGORYVO";

        /** 先从缓存中获取redis缓存数据 **/
        BoundValueOperations boundValueOperations = redisTemplate.boundValueOps("category:map" + organizationCode);

        Map<String, Object> returnMap = new HashMap<>();
        long configTime = System.currentTimeMillis();
        String isOpen = systemConfigApi.getConfigValue(organizationCode, "OPENCACHE", CACHECATEGORYVO, true, true);
        log.info("获取配置耗时 {} ms",(System.currentTimeMillis() - configTime));
        Boolean isOpenFlag = false;
        // Any config value other than the string true, including null or empty, leaves the cache
        // unread.
        if (!Lang.isEmpty(isOpen) && isOpen.equals("true")) {
            isOpenFlag = true;
        }
        // The key has no separator, so organization X1 gives category:mapX1, which is distinct
        // from the :index: keys used by index.
        if (isOpenFlag && !Lang.isEmpty(boundValueOperations) && !Lang.isEmpty(boundValueOperations.get())) {
            returnMap = (Map<String, Object>) boundValueOperations.get();
        }else{
            // ---------------------------------------------------------------------------
            // 一、查询一层、二层、三层商品
            Map<String, List<ProductCategoryVo>> firstCategoryMap = new LinkedHashMap();
            Map<String, List<ProductCategoryVo>> secondLayerMap = new HashMap();
            Map<String, List<ProductCategoryVo>> thirdLayerMap = new HashMap();
            List<ProductCategoryVo> firstLayer = new ArrayList<>();
            List<ProductCategoryVo> secondLayer = new ArrayList<>();
            List<ProductCategoryVo> thirdLayer = new ArrayList<>();
            // Holds at most the first twelve category_type groups of firstCategoryMap.
            Map<String, List<ProductCategoryVo>> firstCategoryRepMap;

            //----------------------------------------------------------------------------
            // 分别装到对应的一层、二层，三层map中

            if ((!(Lang.isEmpty(categoryList))) && (categoryList.size() > 0)) {
                for (Map<String, Object> category : categoryList) {
                    // A missing layer_index becomes an empty string, so that row is skipped, as is
                    // any layer other than 1, 2 or 3. Fields are joined with an empty string, so a
                    // missing id, name or type becomes the text null.
                    String layer = category.get("layer_index") == null ? "" : category.get("layer_index").toString();
                    if (layer.equals("1")) {
                        ProductCategoryVo firstVo = new ProductCategoryVo();
                        firstVo.setId(category.get("id") + "");
                        firstVo.setName(category.get("name") + "");
                        firstVo.setCategoryType(category.get("category_type") + "");
                        firstLayer.add(firstVo);
                        //封装firstMap
                        if (!Lang.isEmpty(firstCategoryMap.get(firstVo.getCategoryType()))) {
                            firstCategoryMap.get(firstVo.getCategoryType()).add(firstVo);
                        } else {
                            List<ProductCategoryVo> categoryVoList = new ArrayList<>();
                            categoryVoList.add(firstVo);
                            firstCategoryMap.put(firstVo.getCategoryType(), categoryVoList);
                        }
                    } else if (layer.equals("2")) {
                        ProductCategoryVo secondVo = new ProductCategoryVo();
                        secondVo.setId(category.get("id") + "");
                        secondVo.setName(category.get("name") + "");
                        secondVo.setParentId(category.get("parent_id") + "");
                        secondVo.setParentName(category.get("parent_name") + "");
                        secondLayer.add(secondVo);
                    } else if (layer.equals("3")) {
                        ProductCategoryVo thirdVo = new ProductCategoryVo();
                        thirdVo.setId(category.get("id") + "");
                        thirdVo.setName(category.get("name") + "");
                        thirdVo.setParentId(category.get("parent_id") + "");
                        thirdVo.setParentName(category.get("parent_name") + "");
                        thirdLayer.add(thirdVo);
                    }
                }
                // Matching runs only when there is at least one second-layer row; otherwise
                // secondLayerMap and thirdLayerMap both stay empty.
                for (ProductCategoryVo first : firstLayer) {
                    String firstId = first.getId();
                    if ((!(Lang.isEmpty(secondLayer))) && (secondLayer.size() > 0)) {
                        List<ProductCategoryVo> secondLayerList = new ArrayList<>();
                        for (ProductCategoryVo second : secondLayer) {
                            String secondId = second.getId();
                            String parentId = second.getParentId();
                            // Children are copied with id and name only, so parent fields do not
                            // reach the cached map.
                            if ((!Lang.isEmpty(parentId)) && parentId.equals(firstId)) {
                                ProductCategoryVo secondItem = new ProductCategoryVo();
                                secondItem.setId(second.getId());
                                secondItem.setName(second.getName());
                                secondLayerList.add(secondItem);
                            }
                            // Third-layer children are gathered for every second-layer row,
                            // whatever its parent, so thirdLayerMap ends up keyed by each second
                            // id that has children. The outer loop repeats this for each
                            // first-layer entry and puts the same list each time.
                            if ((!Lang.isEmpty(thirdLayer)) && thirdLayer.size() > 0) {
                                List<ProductCategoryVo> thirdLayerList = new ArrayList<>();
                                for (ProductCategoryVo third : thirdLayer) {
                                    // parentId was built by string concatenation, so it is never
                                    // null here.
                                    if (third.getParentId().equals(secondId)) {
                                        ProductCategoryVo thirdItem = new ProductCategoryVo();
                                        thirdItem.setId(third.getId());
                                        thirdItem.setName(third.getName());
                                        thirdLayerList.add(thirdItem);
                                    }
                                }
                                // A second id with no children gets no entry, so the view finds
                                // null for it rather than an empty list.
                                if (thirdLayerList.size() > 0) {
                                    thirdLayerMap.put(secondId, thirdLayerList);
                                }
                            }
                        }
                        // Likewise, a first-layer id with no second-layer children is absent from
                        // secondLayerMap.
                        if (secondLayerList.size() > 0) {
                            secondLayerMap.put(firstId, secondLayerList);
                        }
                    }
                }
                firstCategoryRepMap = new LinkedHashMap<>();
                // Keeps the first twelve groups in insertion order and ignores the rest, so 15
                // category types leave types 1 to 12. The limit counts groups, not entries, so a
                // kept group may hold any number of entries.
                int count = 0;
                for (String key : firstCategoryMap.keySet()) {
                    ++count;
                    if (count <= 12) {
                        firstCategoryRepMap.put(key,firstCategoryMap.get(key));
                    }
                }
            }else{
                // With no rows, the empty LinkedHashMap is used directly.
                firstCategoryRepMap =  firstCategoryMap ;
            }
            returnMap.put("firstCategoryMap", firstCategoryRepMap);
            returnMap.put("secondLayerMap", secondLayerMap);
            returnMap.put("thirdLayerMap", thirdLayerMap);
            // ---------------------------------------------------------------------------
            if(!Lang.isEmpty(returnMap)){
                boundValueOperations.set(returnMap);
            }
        }
        return returnMap;
    }
}
