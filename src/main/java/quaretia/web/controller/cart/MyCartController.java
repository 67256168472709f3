/*
 * Serves the shopping-cart page and its JSON endpoints under /myCart. These render the cart, add
 * goods, refresh prices, stock and shipping fees, change counts, delete items and move items to
 * favorites. Most handlers follow one path: find the user through LoginService or the session
 * attribute "user_id_itaiping", load the cart from CartApi, build store-grouped item lists with
 * CartWebService.findCartItemGroups, sort them with CartApi.cartItemGroupsSort, and let
 * generatePriceResMap add totals and the groups to the response map. The remaining public helpers
 * resolve province, city, area and town ids from the session, an area id or the client IP, and
 * several write them back through AddressUtils.
 */
package quaretia.web.controller.cart;

import cart.api.CartApi;
import cart.api.CartItemApi;
import cart.api.dto.cart.CartDto;
import cart.api.dto.cart.CartItemDto;
import cart.api.vo.CartItemGroupVo;
import cart.api.vo.CartItemVo;

import com.google.common.collect.Maps;
import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import quaretia.web.service.area.AreaService;
import quaretia.web.service.cart.service.CartWebService;
import quaretia.web.service.cart.service.OrderWebService;
import quaretia.web.service.login.LoginService;
import quaretia.web.vo.SpecificationsVo;

import goods.api.GoodsConfigApi;
import goods.api.ProductApi;
import goods.api.ProductFashionApi;
import goods.dto.product.ProductFashionDto;
import goods.model.Goods;
import goods.model.ProductFashion;
import goods.model.ProductFashionSpecification;
import goods.model.ProductStandard;
import goods.model.repository.GoodsRepos;
import goods.model.repository.ProductFashionRepos;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import ma.glasnost.orika.MapperFacade;

import member.api.AddressCommonApi;
import member.api.MemberAddressApi;
import member.api.MemberApi;
import member.api.MemberFavoriteApi;
import member.api.dto.common.AddressDto;
import member.api.dto.shop.MemberFavoriteDto;
import member.api.vo.MemberVo;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

import outsideapi.api.OutsideProductApi;
import outsideapi.vo.FashionNumsVo;
import outsideapi.vo.FashionStatusRequetVo;
import outsideapi.vo.FashionStockStateVo;
import outsideapi.vo.HandlerRespVo;

import store.api.StoreApi;

import utils.Lang;
import utils.ip.IPtoLong;
import utils.log.Log;
import utils.log.Logs;
import utils.web.AddressUtils;
import utils.web.Webs;

@Controller
@RequestMapping({"/myCart"})
public class MyCartController {
    private static final Log log = Logs.getLog(MyCartController.class.getName());

    @MotanReferer
    CartApi cartApi;

    @Autowired
    LoginService loginService;

    @MotanReferer
    CartItemApi cartItemApi;

    @MotanReferer
    MemberApi memberApi;

    @MotanReferer
    MemberAddressApi memberAddressApi;

    @Autowired
    CartWebService cartWebService;

    @Autowired
    OrderWebService orderWebService;

    @MotanReferer
    MemberFavoriteApi memberFavoriteApi;

    @MotanReferer
    ProductFashionApi productFashionApi;

    @Autowired
    ProductFashionRepos productFashionRepos;

    @MotanReferer
    ProductApi productApi;

    @MotanReferer
    AddressCommonApi addressCommonApi;

    @MotanReferer
    OutsideProductApi outsideProductApi;

    @MotanReferer
    StoreApi storeApi;

    @Autowired
    AreaService areaService;

    @Autowired
    MapperFacade mapperFacade;

    // Handed unchanged to the index view model under the same name.
    @Value("${itaiping.usercenter.goods}")
    private String itaipingUserCenterGoods;

    @Autowired
    GoodsRepos goodsRepos;

    @MotanReferer
    GoodsConfigApi goodsConfigApi;

    // Passed to goodsConfigApi.isUpGoodsId in add, so the shelf check is made for this
    // organization.
    @Value("${quaretia.organization.code}")
    private String organizationCode;

    // Renders the cart page by putting these into the model: the grouped items, a per-goods
    // specification map, the price totals and the address ids. It returns the view name
    // "cart/myCart/index" and logs the time of each step in milliseconds.
    @RequestMapping({"", "index", "index.html"})
    public String index(Map model, HttpServletRequest request, HttpServletResponse response) {
        long methodStart = System.currentTimeMillis();
        log.info("### 开始加载购物车数据... ###");
        long memeberVoTime = System.currentTimeMillis();
        // The member and its user are used without a check, so this page needs a logged-in member
        // that has a user.
        MemberVo memberVo = this.loginService.findMemberVo(request);
        log.info("获取 memberVo 耗时 {} ms", System.currentTimeMillis() - memeberVoTime);
        long defaultAddrTime = System.currentTimeMillis();
        // The map holds session-derived ids under provoiceId, cityId, areaId and townId. When it
        // is empty, the groups are built without an area code.
        Map defaultAddr = getIpAddressIds(request, response);
        log.info("获取默认地址耗时 {} ms", System.currentTimeMillis() - defaultAddrTime);
        List<CartItemGroupVo> cartItemGroups;
        long cartTime = System.currentTimeMillis();
        CartDto cart = this.cartApi.getUserCart(memberVo.getUser().getId());
        log.info("获取用户购物车数耗时 {} ms", System.currentTimeMillis() - cartTime);
        long cartItemGroupsTimer = System.currentTimeMillis();
        if (!Lang.isEmpty(defaultAddr)) {
            // Takes the most specific level that is known: town, then area, then city, then
            // province. For example, an empty townId and an areaId of "X" give areaCode "X".
            String areaCode = (String)defaultAddr.get("townId");
            areaCode = Lang.isEmpty(areaCode) ? (String)defaultAddr.get("areaId") : areaCode;
            areaCode = Lang.isEmpty(areaCode) ? (String)defaultAddr.get("cityId") : areaCode;
            areaCode = Lang.isEmpty(areaCode) ? (String)defaultAddr.get("provoiceId") : areaCode;
            // When an area code is known, both boolean arguments are true. The second one sits
            // where refreshCart passes its refreshStock flag.
            cartItemGroups = this.cartWebService.findCartItemGroups(request, cart, "1", true, true, areaCode, null);
        } else {
            cartItemGroups = this.cartWebService.findCartItemGroups(request, cart, "1", false, false, null, null);
        }
        log.info("获取购物车分组数据耗时 {} ms", System.currentTimeMillis() - cartItemGroupsTimer);
        long cartItemGroupsSortTime = System.currentTimeMillis();
        cartItemGroups = this.cartApi.cartItemGroupsSort(cartItemGroups);
        log.info("购物车排序耗时 {} ms", System.currentTimeMillis() - cartItemGroupsSortTime);
        long specificationTime = System.currentTimeMillis();
        // Maps each goods id to an ordered list of (standard name, fashion value) pairs. Only
        // goods whose fashion has specifications and whose product has standards get an entry.
        Map<String, List<SpecificationsVo>> specificationsMap = new HashMap<>();
        for (CartItemGroupVo cartItemGroupVo : cartItemGroups) {
            for (CartItemVo cartItemVo : cartItemGroupVo.getCartItems()) {
                // Makes one repository lookup per cart item. The result is used without a null
                // check, so the goods must exist.
                Goods goodsPO = this.goodsRepos.findOne(cartItemVo.getGoodsId());
                if (!Lang.isEmpty(goodsPO.getProductFashion()) && !Lang.isEmpty(goodsPO.getProductFashion().getProductFashionSpecifications())) {
                    List<SpecificationsVo> specificationsVos = new ArrayList<>();
                    if (!Lang.isEmpty(goodsPO.getProduct()) && !Lang.isEmpty(goodsPO.getProduct().getProductStandards())) {
                        // order standards by showIndex, entries without one go first
                        goodsPO.getProduct().getProductStandards().sort((productStandard1, productStandard2) -> {
                            // A standard without a showIndex always compares as smaller, so it
                            // moves ahead. Equal showIndex values return -1, not 0.
                            if (Lang.isEmpty(productStandard1) || Lang.isEmpty(productStandard1.getShowIndex())) {
                                return -1;
                            }
                            if (Lang.isEmpty(productStandard2) || Lang.isEmpty(productStandard2.getShowIndex())) {
                                return 1;
                            }
                            return (productStandard1.getShowIndex() <= productStandard2.getShowIndex()) ? -1 : 1;
                        });
                        // Goes through the non-deleted standards in showIndex order. For each one,
                        // the first fashion specification with the same standardCode supplies the
                        // value, and break stops the search there. For example, standards Color(1)
                        // and Size(2) with fashion specs Size=L and Color=Red give [Color:Red,
                        // Size:L].
                        for (ProductStandard productStandard : goodsPO.getProduct().getProductStandards()) {
                            for (ProductFashionSpecification productFashionSpecification : goodsPO.getProductFashion().getProductFashionSpecifications()) {
                                if (!productStandard.getIsDelete() && productFashionSpecification.getStandardCode().equals(productStandard.getStandardCode())) {
                                    SpecificationsVo specificationsVo = new SpecificationsVo(productStandard.getName(), productFashionSpecification.getValue());
                                    specificationsVos.add(specificationsVo);
                                    break;
                                }
                            }
                        }
                        // A later item with the same goods id replaces the list stored for an
                        // earlier one.
                        specificationsMap.put(cartItemVo.getGoodsId(), specificationsVos);
                    }
                }
            }
        }
        model.put("specificationsMap", specificationsMap);
        log.info("规格处理耗时：{} ms", System.currentTimeMillis() - specificationTime);
        long generatePriceResMapTime = System.currentTimeMillis();
        // Adds the totals and cartItemGroups to the same model map, and the returned reference is
        // kept.
        model = generatePriceResMap(request, cartItemGroups, null, model);
        log.info("添加各项金额合计到返回数据集合耗时 {} ms", System.currentTimeMillis() - generatePriceResMapTime);
        long addressMapTime = System.currentTimeMillis();
        // The address ids are merged into the model next to the cart data.
        Map addressMap = getIpAddressIds(request, response);
        log.info("获取地址耗时 {} ms", System.currentTimeMillis() - addressMapTime);
        model.putAll(addressMap);
        if (request.getProtocol().compareTo("HTTP/1.0") == 0) {
            response.setHeader("Pragma", "no-cache");
        } else if (request.getProtocol().compareTo("HTTP/1.1") == 0) {
            response.setHeader("Cache-Control", "no-cache");
        }
        model.put("itaipingUserCenterGoods", this.itaipingUserCenterGoods);
        log.info("### 加载购物车数据总耗时 {} ms ###", System.currentTimeMillis() - methodStart);
        return "cart/myCart/index";
    }

    // Only returns a view name and reads neither argument.
    @RequestMapping({"testAddCartItemApi"})
    public String testAddCartItemApi(@RequestParam Map<String, Object> params, HttpServletRequest request) {
        return "myCart/testCartItemAdd";
    }

    // Adds goods to the current user's cart. It returns JSON with status, error code, message, the
    // item id and count under data, and the cart size under carts.
    @RequestMapping({"add", "add.json"})
    @ResponseBody
    public Map add(@RequestParam Map<String, Object> params, HttpServletRequest request) {
        // Starts with success values, which the later branches overwrite key by key.
        HashMap<String, Object> rsMap = new HashMap<>(6);
        rsMap.put("status", "success");
        rsMap.put("data", null);
        rsMap.put("error", 0);
        rsMap.put("message", "suc");
        MemberVo memberVo = this.loginService.findMemberVo(request);
        // Puts the logged-in user's id into the request parameters, so CartApi.addGoods adds to
        // that user's cart.
        params.put("userId", memberVo.getUser().getId());
        // Turns counts into an Integer, using 1 when the value is missing, blank or not a number.
        // For example, "3" gives 3 and "abc" gives 1, while zero or negative numbers pass through
        // as they are.
        if (Lang.isEmpty(params.get("counts"))) {
            params.put("counts", 1);
        } else {
            String countsStr = params.get("counts").toString();
            if (Lang.isEmpty(countsStr)) {
                params.put("counts", 1);
            } else {
                try {
                    params.put("counts", Integer.parseInt(countsStr));
                } catch (NumberFormatException nfe) {
                    params.put("counts", 1);
                }
            }
        }
        // Goods that are not up for this organization return error "DOWN" before the cart is
        // touched. That response still carries the current cart size.
        boolean isUp = this.goodsConfigApi.isUpGoodsId((String)params.get("goodsId"), this.organizationCode);
        if (!isUp) {
            rsMap.put("status", "error");
            rsMap.put("data", null);
            rsMap.put("error", "DOWN");
            rsMap.put("message", "商品已下架");
            rsMap.put("carts", this.cartApi.getCartSize((String)request.getSession().getAttribute("user_id_itaiping")));
            return rsMap;
        }
        long addGoodsToCartTimer = System.currentTimeMillis();
        Map addResult = this.cartApi.addGoods(params);
        log.info("添加商品到购物车耗时 {} 秒", (System.currentTimeMillis() - addGoodsToCartTimer) / 1000.0);
        // addGoods returns a map with an Integer under "error", where 0 means success, and the
        // CartItemDto under "data".
        Integer addGoodsErr = (Integer)addResult.get("error");
        CartItemDto addResData = (CartItemDto)addResult.get("data");
        HashMap<String, Object> rsData = new HashMap<>(2);
        if (addResData != null) {
            rsData.put("carItemId", addResData.getId());
            rsData.put("count", addResData.getCount());
        }
        // A null or non-zero error code turns the response into an error. Codes 1, 2 and 3 get
        // messages about a missing specification, a missing product and exceeding stock; any other
        // code keeps the message "suc".
        if (addGoodsErr == null || addGoodsErr != 0) {
            rsMap.put("status", "error");
            rsMap.put("data", null);
            rsMap.put("error", addGoodsErr);
            // A null code cannot be unboxed in a switch, so it is mapped to -1, which falls to
            // default.
            switch (addGoodsErr == null ? -1 : addGoodsErr) {
                case 1:
                    rsMap.put("message", "产品规格不存在");
                    break;
                case 2:
                    rsMap.put("message", "产品不存在");
                    break;
                case 3:
                    rsMap.put("message", "超出库存");
                    break;
                default:
                    break;
            }
        }
        // Runs on both paths, so the data set to null above is replaced with rsData. rsData is an
        // empty map when addGoods returned no item.
        rsMap.put("data", rsData);
        rsMap.put("carts", this.cartApi.getCartSize((String)request.getSession().getAttribute("user_id_itaiping")));
        return rsMap;
    }

    // Recomputes the groups of the session user's cart and returns totals and groups under data.
    // It can also refresh stock and query per-store shipping fees.
    @RequestMapping({"refresh", "refresh.json"})
    @ResponseBody
    public Map refreshCart(String cartId, String areaCode, Boolean getShippingFee, String addressId, Boolean refreshStock, @RequestParam(value = "cartItemIds[]", required = false) ArrayList<String> cartItemIds, @RequestParam Map<String, Object> params, HttpServletRequest request, HttpServletResponse response) {
        long methodStartTime = System.currentTimeMillis();
        log.info("### 开始刷新购物车 ... ###");
        HashMap<String, Object> rsMap = new HashMap<>();
        String userId = (String)request.getSession().getAttribute("user_id_itaiping");
        rsMap.put("status", "success");
        rsMap.put("data", null);
        rsMap.put("message", "success");
        // When the client leaves refreshStock out, stock is refreshed.
        refreshStock = (refreshStock == null) ? true : refreshStock;
        long cartTime = System.currentTimeMillis();
        CartDto cart = this.cartApi.getUserCart(userId);
        log.info("查询购物车对象耗时 {} ms", System.currentTimeMillis() - cartTime);
        // If there is no cart, the response stays "success" with null data.
        if (cart != null) {
            Map<String, Object> resData = new HashMap<>();
            long cartItemGroupsTime = System.currentTimeMillis();
            List<CartItemGroupVo> cartItemGroups = this.cartWebService.findCartItemGroups(request, cart, "1", true, refreshStock, areaCode, cartItemIds);
            log.info("查询购物车商品分组数据耗时 {} ms", System.currentTimeMillis() - cartItemGroupsTime);
            // Fees are queried only when getShippingFee is true and an addressId is given. Each
            // store group gets its own fee from OrderWebService, and the total is summed as a
            // double. For example, fees of 5.00 and null give shippingFee 5.0, and the second
            // group's fee is set to null.
            if (getShippingFee != null && getShippingFee && !Lang.isEmpty(addressId)) {
                Double shippingFee = 0.0;
                for (CartItemGroupVo group : cartItemGroups) {
                    if (!Lang.isEmpty(addressId)) {
                        long feeTime = System.currentTimeMillis();
                        BigDecimal fee = this.orderWebService.queryCartShippingFee(group.getStoreId(), group.getCartItems(), addressId);
                        log.info("查询运费耗时 {} ms", System.currentTimeMillis() - feeTime);
                        if (fee != null) {
                            shippingFee += fee.doubleValue();
                        }
                        group.setShippingFee(fee);
                    }
                }
                resData.put("shippingFee", shippingFee);
            }
            long cartItemGroupsSortTime = System.currentTimeMillis();
            // Sorting happens after the fees are set on the group objects, so each group keeps its
            // fee whatever its new position.
            cartItemGroups = this.cartApi.cartItemGroupsSort(cartItemGroups);
            log.info("购物车商品分组排序耗时 {} ms", System.currentTimeMillis() - cartItemGroupsSortTime);
            long generatePriceTime = System.currentTimeMillis();
            // Adds the totals into resData, which may already hold shippingFee.
            resData = generatePriceResMap(request, cartItemGroups, null, resData);
            log.info("购物车生成价格耗时 {} ms", System.currentTimeMillis() - generatePriceTime);
            for (CartItemGroupVo cartItemGroup : cartItemGroups) {
                for (CartItemVo cartItemVo : cartItemGroup.getCartItems()) {
                    ProductFashionDto productFashion = this.mapperFacade.map(cartItemVo.getProductFashion(), ProductFashionDto.class);
                    productFashion.setSalePrice(productFashion.getSalePrice().setScale(2, BigDecimal.ROUND_UP));
                }
            }
            rsMap.put("data", resData);
        }
        log.info("刷新购物车总耗时 {} ms", System.currentTimeMillis() - methodStartTime);
        return rsMap;
    }

    // Asks the outside product service for the stock state of one fashion, for the given area and
    // quantity. The service response is returned as is under data.
    @RequestMapping({"refreshFashion", "refreshFashion.json"})
    @ResponseBody
    public Map refreshFashionState(String fashionId, String productId, String areaCode, Integer counts, @RequestParam Map<String, Object> params, HttpServletRequest request, HttpServletResponse response) {
        HashMap<String, Object> rsMap = new HashMap<>(4);
        rsMap.put("status", "success");
        rsMap.put("data", null);
        rsMap.put("message", "success");
        // An unknown fashion id leaves data null and the status "success".
        ProductFashion fashion = this.productFashionRepos.findOne(fashionId);
        if (fashion != null) {
            // Keys 1 to 4 of the returned map are read as the province, city, county and town
            // codes.
            Map<Integer, String> areaNodeList = this.addressCommonApi.areaCodeNodeList(areaCode);
            FashionStatusRequetVo fashionStatusRequetVo = new FashionStatusRequetVo();
            fashionStatusRequetVo.setProvinceCode(areaNodeList.get(1));
            fashionStatusRequetVo.setCityCode(areaNodeList.get(2));
            fashionStatusRequetVo.setCountyCode(areaNodeList.get(3));
            fashionStatusRequetVo.setTownCode(areaNodeList.get(4));
            fashionStatusRequetVo.setFashionNums(new ArrayList<>());
            // counts is unboxed with longValue, so the request must supply it.
            fashionStatusRequetVo.getFashionNums().add(new FashionNumsVo(fashion.getId(), fashion.getProductCode(), counts.longValue()));
            // The request is sent together with the store info of the product's store.
            HandlerRespVo<List<FashionStockStateVo>> stateRes = this.outsideProductApi.getFashionStockState(this.storeApi.getStoreInfo(fashion.getProduct().getStoreId()), fashionStatusRequetVo);
            // Only the first state entry is checked. When it is not on sale, its stockFlag is set
            // to 0 whatever the service reported.
            if (!Lang.isEmpty(stateRes.getData())) {
                FashionStockStateVo stockState = stateRes.getData().get(0);
                if (!stockState.getOnSale()) {
                    log.info("商品已下架");
                    stockState.setStockFlag(0);
                }
            }
            rsMap.put("data", stateRes);
        }
        return rsMap;
    }

    // Deletes the cart items whose ids are given comma-separated in cartItemId. It then returns
    // recomputed totals and groups, plus the ids that are no longer in the cart.
    @RequestMapping({"itemDel", "itemDel.json"})
    @ResponseBody
    public Map deleteFromCart(@RequestParam Map<String, Object> params, HttpServletRequest request) {
        HashMap<String, Object> rsMap = new HashMap<>();
        rsMap.put("status", "success");
        rsMap.put("data", null);
        rsMap.put("message", "suc");
        String cartItemId = (String)params.get("cartItemId");
        String cartItemIdsStr = (String)params.get("cartItemId");
        // For example, "a,b" becomes ["a","b"]. The parameter must be present, because split is
        // called on it directly.
        String[] cartItemIds = cartItemIdsStr.split(",");
        MemberVo memberVo = this.loginService.findMemberVo(request);
        CartDto cart = this.cartApi.getUserCart(memberVo.getUser().getId());
        // The whole parameter is looked up as one item id, so an item is found only when a single
        // id is sent. Its store then feeds storeSumPrice.
        CartItemDto cartItem = this.cartItemApi.findById(cartItemId);
        Map<String, Object> apiRes = this.cartApi.deleteItem(cart.getId(), cartItemIds);
        cart = this.cartApi.getUserCart(memberVo.getUser().getId());
        List<CartItemGroupVo> cartItemGroups = this.cartWebService.findCartItemGroups(request, cart, "1", false, false, null, null);
        cartItemGroups = this.cartApi.cartItemGroupsSort(cartItemGroups);
        // The list starts with every requested id, and each id still found in the rebuilt groups
        // is removed. For example, a request for a,b where b is still in the cart leaves [a].
        List<String> deletedItemIds = Lang.isEmpty(cartItemIds) ? new ArrayList<>() : Lang.newList(cartItemIds);
        for (CartItemGroupVo group : cartItemGroups) {
            if (group == null) {
                continue;
            }
            for (CartItemVo item : group.getCartItems()) {
                if (deletedItemIds.contains(item.getId()))
                    deletedItemIds.remove(item.getId());
            }
        }
        Map<String, Object> returnData = new HashMap<>();
        returnData.put("deletedItemIds", deletedItemIds);
        // Entries from apiRes are merged after deletedItemIds, so an apiRes key with that name
        // would replace it.
        returnData.putAll(apiRes);
        // storeSumPrice is computed only when one id was sent and its item was found; otherwise
        // the store id is null.
        rsMap.put("data", generatePriceResMap(request, cartItemGroups, (cartItemIds.length > 1 || cartItem == null) ? null : cartItem.getStoreId(), returnData));
        return rsMap;
    }

    // Removes the user's invalid items through CartWebService.deleteInvalidItems. It reports the
    // deleted ids taken from the service result, along with recomputed totals.
    @RequestMapping({"invalidDel", "invalidDel.json"})
    @ResponseBody
    public Map<String, Object> deleteInvalidFromCart(@RequestParam Map<String, Object> params, HttpServletRequest request) {
        HashMap<String, Object> rsMap = new HashMap<>();
        rsMap.put("status", "success");
        rsMap.put("data", null);
        rsMap.put("message", "success");
        MemberVo memberVo = this.loginService.findMemberVo(request);
        CartDto cart = this.cartApi.getUserCart(memberVo.getUser().getId());
        Map<String, Object> apiRes = this.cartWebService.deleteInvalidItems(memberVo.getUser().getId());
        cart = this.cartApi.getUserCart(memberVo.getUser().getId());
        List<CartItemGroupVo> cartItemGroups = this.cartWebService.findCartItemGroups(request, cart, "1", false, false, null, null);
        cartItemGroups = this.cartApi.cartItemGroupsSort(cartItemGroups);
        List<String> deletedItemIds = new ArrayList<>();
        // The list is read under the key "detials", and the "id" of each entry becomes a deleted
        // id.
        if (!Lang.isEmpty(apiRes) && !Lang.isEmpty(apiRes.get("detials"))) {
            List<Map> details = (List)apiRes.get("detials");
            for (Map detail : details) {
                deletedItemIds.add((String)detail.get("id"));
            }
        }
        Map<String, Object> returnData = new HashMap<>();
        returnData.put("deletedItemIds", deletedItemIds);
        // The service result is merged only when it is not empty.
        if (!Lang.isEmpty(apiRes)) {
            returnData.putAll(apiRes);
        }
        rsMap.put("data", generatePriceResMap(request, cartItemGroups, null, returnData));
        return rsMap;
    }

    // Returns the logged-in MemberVo under data with status "0", and also prints it to standard
    // output.
    @RequestMapping({"/cartList.json"})
    @ResponseBody
    public Map userCart(@RequestParam Map<String, Object> params, HttpServletRequest request) {
        Map<String, Object> rsMap = new HashMap<>();
        rsMap.put("status", "0");
        rsMap.put("data", null);
        rsMap.put("msg", "suc");
        MemberVo memberVo = this.loginService.findMemberVo(request);
        rsMap.put("data", memberVo);
        System.out.println("memberVo" + memberVo);
        return rsMap;
    }

    // Changes an item's count after checking that the item belongs to the user's cart. On success
    // it returns the item's line total and count, the cart totals, and storeSumPrice for the
    // item's store.
    @RequestMapping({"/carItem/changeCounts.json"})
    @ResponseBody
    public Map cartItemCountsChg(Long counts, String cartItemId, String areaCode, @RequestParam(value = "cartItemIds[]", required = false) ArrayList<String> cartItemIds, String debug, HttpServletRequest request) {
        long methodStartTime = System.currentTimeMillis();
        log.info("### 开始修改购物车商品数量 ... ###");
        HashMap<String, Object> rsMap = new HashMap<>();
        rsMap.put("status", "success");
        rsMap.put("data", null);
        rsMap.put("message", "suc");
        long memberVoTime = System.currentTimeMillis();
        MemberVo memberVo = this.loginService.findMemberVo(request);
        log.info("获取 memberVo 耗时 {} ms", System.currentTimeMillis() - memberVoTime);
        long cartTime = System.currentTimeMillis();
        CartDto cart = this.cartApi.getUserCart(memberVo.getUser().getId());
        log.info("获取购物车对象耗时 {} ms", System.currentTimeMillis() - cartTime);
        long cartItemTime = System.currentTimeMillis();
        CartItemDto cartItem = this.cartItemApi.findById(cartItemId);
        log.info("获取购物车商品数据耗时 {} ms", System.currentTimeMillis() - cartItemTime);
        // isItemOfCart rebuilds the user's groups and searches them for the id, so an item from
        // another cart fails here. A missing cart, a missing item or a failed ownership check all
        // give error code 4.
        if (cart != null && cartItem != null && isItemOfCart(request, cart, cartItemId)) {
            // Counts of zero or less become 1. counts is unboxed here, so it must be supplied.
            counts = counts > 0 ? counts : 1L;
            long changeCountTimer = System.currentTimeMillis();
            Map<String, Object> apiRes = this.cartApi.cartItemCountsChg(cartItemId, counts, areaCode);
            log.info("修改购物车商品数量耗时 {} 秒", (System.currentTimeMillis() - changeCountTimer) / 1000.0);
            // apiRes must contain "status". Any value other than "success" copies the service's
            // error and message into the response.
            if ("success".equals(apiRes.get("status").toString())) {
                cartTime = System.currentTimeMillis();
                cart = this.cartApi.getUserCart(memberVo.getUser().getId());
                log.info("重新获取购物车对象耗时 {} ms", System.currentTimeMillis() - cartTime);
                long cartItemGroupsTime = System.currentTimeMillis();
                List<CartItemGroupVo> cartItemGroups = this.cartWebService.findCartItemGroups(request, cart, "1", false, true, areaCode, cartItemIds);
                log.info("获取按店铺分组的购物车商品列表耗时 {} ms", System.currentTimeMillis() - cartItemGroupsTime);
                long cartItemGroupsSortTime = System.currentTimeMillis();
                cartItemGroups = this.cartApi.cartItemGroupsSort(cartItemGroups);
                log.info("购物车商品列表排序耗时 {} ms", System.currentTimeMillis() - cartItemGroupsSortTime);
                CartItemVo cartItemVo = null;
                // Scans every group and keeps the last item whose id matches.
                for (CartItemGroupVo groupVo : cartItemGroups) {
                    for (CartItemVo item : groupVo.getCartItems()) {
                        if (item.getId().equals(cartItemId))
                            cartItemVo = item;
                    }
                }
                Map<String, Object> returnDataMap = new HashMap<>();
                if (cartItemVo != null) {
                    // The line total is the sale price rounded up to 2 decimals, times the count.
                    // For example, 9.991 becomes 10.00, and with count 3 gives 30.00.
                    returnDataMap.put("cartItemSumPrice", cartItemVo.getProductFashion().getSalePrice().setScale(2, BigDecimal.ROUND_CEILING).multiply(new BigDecimal(cartItemVo.getCount())));
                    returnDataMap.put("itemCounts", cartItemVo.getCount());
                }
                rsMap.put("status", "success");
                rsMap.put("data", generatePriceResMap(request, cartItemGroups, cartItem.getStoreId(), returnDataMap));
                rsMap.put("message", "Success");
            } else {
                rsMap.put("status", "error");
                rsMap.put("error", apiRes.get("error"));
                rsMap.put("data", null);
                rsMap.put("message", apiRes.get("message"));
            }
        } else {
            rsMap.put("status", "error");
            rsMap.put("error", 4);
            rsMap.put("data", null);
            rsMap.put("message", "无法获取用户购物车信息！");
        }
        log.info("### 修改购物车商品数量总耗时 {} ms", System.currentTimeMillis() - methodStartTime);
        return rsMap;
    }

    // Moves comma-separated cart items into the member's product favorites. Only items whose
    // favorite was created are deleted from the cart.
    @RequestMapping({"/carItem/favAdd", "/carItem/favAdd.json"})
    @ResponseBody
    public Map addCartItemToFav(String cartItemId, String debug, HttpServletRequest request) {
        HashMap<String, Object> rsMap = new HashMap<>();
        rsMap.put("status", "success");
        rsMap.put("data", null);
        rsMap.put("msg", "suc");
        // A null parameter gives an empty array; the empty check below then rejects both null and
        // blank values.
        String[] cartItemIds = cartItemId == null ? new String[0] : cartItemId.split(",");
        List<String> idsForDel = new ArrayList<>();
        String emptyCheck = makeFeildEmptyMsg(new String[]{"cartItemId"}, new Object[]{cartItemId});
        if (emptyCheck != null) {
            rsMap.put("status", "error");
            rsMap.put("error", 1);
            rsMap.put("data", null);
            rsMap.put("message", emptyCheck);
        } else {
            MemberVo memberVo = this.loginService.findMemberVo(request);
            CartDto cart = this.cartApi.getUserCart(memberVo.getUser().getId());
            for (String cid : cartItemIds) {
                CartItemDto cartItem = this.cartItemApi.findById(cid);
                if (cartItem != null) {
                    // The favorite is keyed by the item's product id with type "PRODUCT_ID". A
                    // null result keeps the item in the cart.
                    MemberFavoriteDto favorite = this.memberFavoriteApi.addFavorite(memberVo.getMember().getId(), "PRODUCT_ID", cartItem.getProductId());
                    if (favorite != null) {
                        idsForDel.add(cid);
                    }
                }
            }
            // deleteItem is called even when no favorite was added, in which case the id array is
            // empty.
            Map<String, Object> apiRes = this.cartApi.deleteItem(cart.getId(), idsForDel.toArray(new String[idsForDel.size()]));
            cart = this.cartApi.getUserCart(memberVo.getUser().getId());
            List<CartItemGroupVo> cartItemGroups = this.cartWebService.findCartItemGroups(request, cart, "1", false, false, null, null);
            cartItemGroups = this.cartApi.cartItemGroupsSort(cartItemGroups);
            List<String> deletedItemIds = new ArrayList<>();
            // The deleted ids come from the "detials" list of the delete result, not from
            // idsForDel.
            if (!Lang.isEmpty(apiRes) && !Lang.isEmpty(apiRes.get("detials"))) {
                List<Map> details = (List)apiRes.get("detials");
                for (Map detail : details)
                    deletedItemIds.add((String)detail.get("id"));
            }
            Map<String, Object> returnData = new HashMap<>();
            returnData.put("deletedItemIds", deletedItemIds);
            returnData.putAll(apiRes);
            rsMap.put("data", generatePriceResMap(request, cartItemGroups, null, returnData));
        }
        return rsMap;
    }

    // Returns true when a non-null item in the cart's groups has the given id. Null groups or a
    // null id give false. Each call runs a full findCartItemGroups.
    private boolean isItemOfCart(HttpServletRequest request, CartDto cart, String cartItemId) {
        List<CartItemGroupVo> groups = this.cartWebService.findCartItemGroups(request, cart, "1", false, false, null, null);
        if (groups == null || cartItemId == null)
            return false;
        for (CartItemGroupVo group : groups) {
            if (group == null || group.getCartItems() == null)
                continue;
            for (CartItemVo item : group.getCartItems()) {
                if (item != null && cartItemId.equals(item.getId()))
                    return true;
            }
        }
        return false;
    }

    // Builds "Required fields: <names> Redjected Empty Value" or returns null. With the single
    // field passed in this class, a null or blank value gives the message. For example, "  " gives
    // "Required fields: cartItemId Redjected Empty Value".
    private String makeFeildEmptyMsg(String[] fields, Object[] values) {
        StringBuilder sb = new StringBuilder();
        sb.append("Required fields: ");
        boolean isEmpty = false;
        for (int i = 0; i < values.length; i++) {
            if (values[i] == null) {
                isEmpty = true;
            } else if (values[i] instanceof String) {
                isEmpty = StringUtils.isBlank((String)values[i]);
            }
            if (isEmpty) {
                sb.append(fields[i]);
                if (i < values.length - 1)
                    sb.append(", ");
            }
        }
        sb.append(" Redjected Empty Value");
        return isEmpty ? sb.toString() : null;
    }

    // Passes a null map, so the four-argument version creates a new one.
    private Map<String, Object> generatePriceResMap(HttpServletRequest request, List<CartItemGroupVo> cartItemGroups, String storeId) {
        return generatePriceResMap(request, cartItemGroups, storeId, null);
    }

    // Writes totals and the groups into resMap, creating it when null, and returns it.
    // storeSumPrice is added only for a non-blank storeId. validCounts is the sum of
    // getValidCounts over groups that are not empty, and the other sums come from CartWebService.
    // cartItemGroups must not be null.
    private Map<String, Object> generatePriceResMap(HttpServletRequest request, List<CartItemGroupVo> cartItemGroups, String storeId, Map<String, Object> resMap) {
        resMap = (resMap == null) ? new HashMap<>() : resMap;
        if (StringUtils.isNotBlank(storeId))
            resMap.put("storeSumPrice", this.cartWebService.findStoreSumPrice(cartItemGroups, storeId));
        int validCounts = 0;
        for (CartItemGroupVo group : cartItemGroups) {
            if (Lang.isEmpty(group))
                continue;
            validCounts += group.getValidCounts();
        }
        Double sumPrice = this.cartWebService.calSumCartPrice(cartItemGroups);
        resMap.put("validCounts", validCounts);
        resMap.put("sumCartPrice", sumPrice);
        resMap.put("sumMarketCartPrice", this.cartWebService.calSumMarketCartPrice(cartItemGroups));
        resMap.put("sumGoodsCount", this.cartWebService.calSumGoodsCount(cartItemGroups));
        resMap.put("sumCartItemCounts", this.cartWebService.calSumCartItemCounts(cartItemGroups));
        resMap.put("cartItemGroups", cartItemGroups);
        return resMap;
    }

    // Stores a province choice. A new or changed province clears the city, area and town session
    // ids, and AreaService then resolves the lower levels for the chosen province. provoiceId must
    // not be null when the session already holds a province.
    public void setAddressId(String provoiceId, HttpServletRequest request, HttpServletResponse response) {
        Map returnAddressIdMap = new HashMap();
        String returnProvoiceId = null;
        String returnCityId = null;
        String returnAreaId = null;
        String sessionProvoiceId = (String)request.getSession().getAttribute("AREA_LEVEL_PROVINCE_ID");
        String cityId = (String)request.getSession().getAttribute("AREA_LEVEL_CITY_ID");
        String areaId = (String)request.getSession().getAttribute("AREA_LEVEL_AREA_ID");
        if (!Lang.isEmpty(sessionProvoiceId)) {
            if (!provoiceId.equals(sessionProvoiceId)) {
                returnProvoiceId = provoiceId;
                request.getSession().setAttribute("AREA_LEVEL_CITY_ID", null);
                request.getSession().setAttribute("AREA_LEVEL_AREA_ID", null);
                request.getSession().setAttribute("AREA_LEVEL_TOWN_ID", null);
            } else {
                returnProvoiceId = sessionProvoiceId;
            }
        } else {
            returnProvoiceId = provoiceId;
            request.getSession().setAttribute("AREA_LEVEL_CITY_ID", null);
            request.getSession().setAttribute("AREA_LEVEL_AREA_ID", null);
            request.getSession().setAttribute("AREA_LEVEL_TOWN_ID", null);
        }
        // The lookup runs after any clearing of the lower session levels above.
        Map addressMap = this.areaService.getAddressIdSByParams(request, returnProvoiceId);
        returnCityId = (String)addressMap.get("cityId");
        returnAreaId = (String)addressMap.get("areaId");
        String returnTownId = (String)addressMap.get("townId");
        returnAddressIdMap.put("provoiceId", returnProvoiceId);
        returnAddressIdMap.put("cityId", returnCityId);
        returnAddressIdMap.put("areaId", returnAreaId);
        returnAddressIdMap.put("townId", returnTownId);
        // All four ids are written through AddressUtils, which is given the response as well.
        AddressUtils.setAddressIdToSession(request, response, returnAddressIdMap);
    }

    // Resolves address ids for the province stored in the session, using AreaService, and returns
    // its map.
    public Map getIpAddressIds(HttpServletRequest request, HttpServletResponse response) {
        String sessionProvoiceId = (String)request.getSession().getAttribute("AREA_LEVEL_PROVINCE_ID");
        return this.areaService.getAddressIdSByParams(request, sessionProvoiceId);
    }

    // Treats the given id as a district or town and walks up the parents to find the city and
    // province, then stores all four ids. An empty id throws NullPointerException.
    public void setAddressIdSByParams(HttpServletRequest request, HttpServletResponse response, String areaId) {
        if (Lang.isEmpty(areaId))
            throw new NullPointerException("areaId not null");
        Map addressMap = Maps.newHashMap();
        String returnProvoiceId = null;
        String returnCityId = null;
        String returnAreaId = areaId;
        String returnTownId = null;
        AddressDto address = this.addressCommonApi.findById(returnAreaId);
        AddressDto parent = null;
        if (!Lang.isEmpty(address)) {
            parent = address.getParent();
            // An address with levelType "4" is taken as a town: it becomes townId, its parent
            // becomes the area, and the walk goes one level higher. For example, town T under area
            // A under city C under province P gives P, C, A, T; starting at A gives P, C, A, null.
            if (address.getLevelType().equals("4")) {
                returnTownId = address.getId();
                returnAreaId = parent.getId();
                parent = parent.getParent();
            }
            if (!Lang.isEmpty(parent)) {
                returnCityId = parent.getId();
                if (!Lang.isEmpty(parent.getParent()))
                    returnProvoiceId = parent.getParent().getId();
            }
        }
        addressMap.put("provoiceId", returnProvoiceId);
        addressMap.put("cityId", returnCityId);
        addressMap.put("areaId", returnAreaId);
        addressMap.put("townId", returnTownId);
        AddressUtils.setAddressIdToSession(request, response, addressMap);
    }

    // Picks the first city under the province, that city's first area, and that area's first town,
    // all through findFirstChild. The area result is used without a null check. If no city is
    // found, all three ids stay null.
    public Map getCityAndAreaId(String provoiceId) {
        Map returnAddressIdMap = new HashMap();
        String returnCityId = null;
        String returnAreaId = null;
        String returnTownId = null;
        AddressDto firstChild = this.addressCommonApi.findFirstChild(provoiceId, true);
        if (firstChild != null) {
            returnCityId = firstChild.getId();
            AddressDto areaChild = this.addressCommonApi.findFirstChild(returnCityId, false);
            returnAreaId = areaChild.getId();
            AddressDto townChild = this.addressCommonApi.findFirstChild(returnAreaId, true);
            if (townChild != null)
                returnTownId = townChild.getId();
        }
        returnAddressIdMap.put("cityId", returnCityId);
        returnAddressIdMap.put("areaId", returnAreaId);
        returnAddressIdMap.put("townId", returnTownId);
        return returnAddressIdMap;
    }

    // Fills the city, area and town ids from the ids given, the client IP, or province defaults.
    // Without an IP, all three come from getCityAndAreaId.
    public Map getAddressId(HttpServletRequest request, String cityId, String areaId, String provoiceId) {
        Map returnAddressIdMap = new HashMap();
        String returnCityId = null;
        String returnAreaId = null;
        String returnTownId = null;
        String remoteIp = Webs.getIp(request);
        if (!Lang.isEmpty(remoteIp)) {
            Long ipLong = IPtoLong.ipToLong(remoteIp);
            AddressDto currentAaddress = null;
            // When neither city nor area is given, the IP is looked up at level 3 first, and the
            // result is taken as the area, with its parent as the city. If that fails, level 2 is
            // tried, taken as the city, with its first child area and that area's first child
            // town. Province defaults come last.
            if (Lang.isEmpty(cityId) && Lang.isEmpty(areaId)) {
                currentAaddress = this.addressCommonApi.findAreaByIp(ipLong, 3);
                if (Lang.isEmpty(currentAaddress)) {
                    currentAaddress = this.addressCommonApi.findAreaByIp(ipLong, 2);
                    if (Lang.isEmpty(currentAaddress)) {
                        // getCityAndAreaId is called once per value, and each call repeats its
                        // full chain of lookups.
                        returnCityId = (String)getCityAndAreaId(provoiceId).get("cityId");
                        returnAreaId = (String)getCityAndAreaId(provoiceId).get("areaId");
                    } else {
                        returnCityId = currentAaddress.getId();
                        AddressDto childAddress = this.addressCommonApi.findFirstChild(returnCityId, false);
                        if (childAddress != null) {
                            returnAreaId = childAddress.getId();
                            if (!Lang.isEmpty(returnAreaId)) {
                                AddressDto townAddress = this.addressCommonApi.findFirstChild(returnAreaId, false);
                                if (townAddress != null)
                                    returnTownId = townAddress.getId();
                            }
                        }
                    }
                } else {
                    returnAreaId = currentAaddress.getId();
                    returnCityId = currentAaddress.getParent().getId();
                }
            } else if (!Lang.isEmpty(cityId) && !Lang.isEmpty(areaId)) {
                returnAreaId = areaId;
                returnCityId = cityId;
            } else if (!Lang.isEmpty(cityId) && Lang.isEmpty(areaId)) {
                returnCityId = cityId;
                AddressDto childAddress = this.addressCommonApi.findFirstChild(cityId, false);
                if (childAddress != null)
                    returnAreaId = childAddress.getId();
            } else if (Lang.isEmpty(cityId) && !Lang.isEmpty(areaId)) {
                returnAreaId = areaId;
                AddressDto address = this.addressCommonApi.findById(areaId);
                if (!Lang.isEmpty(address))
                    returnCityId = address.getParent().getId();
            }
        } else {
            returnCityId = (String)getCityAndAreaId(provoiceId).get("cityId");
            returnAreaId = (String)getCityAndAreaId(provoiceId).get("areaId");
            returnTownId = (String)getCityAndAreaId(provoiceId).get("townId");
        }
        returnAddressIdMap.put("cityId", returnCityId);
        returnAddressIdMap.put("areaId", returnAreaId);
        returnAddressIdMap.put("townId", returnTownId);
        return returnAddressIdMap;
    }
}
