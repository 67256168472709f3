/*
 * Runs a shop's checkout. It builds a temporary order from a buy-now request or from cart items,
 * shows it with shipping, activity prices and score deduction, refreshes it when the address
 * changes, and turns it into real orders on submit. The temporary order lives in the HTTP session
 * as JSON under "TEMP_ORDER_ID:" plus its number, while "ORDER_TEMP_ID" holds the one number that
 * may be submitted. Calls go newOrder, then orderInfo or refreshTmpOrder, then orderSubmit, which
 * redirects to orderSubmitResult. Submission reserves stock, changes activity stock and charges
 * organization and user scores, rolling these back on failure.
 */
package quaretia.web.controller.cart;

import activities.api.ActivityApi;
import activities.api.ActivityConfigurationApi;
import activities.api.ActivityGoodsApi;
import activities.dto.modeldto.ActivityDefinitionDto;

import cart.api.CartApi;
import cart.api.CartItemApi;
import cart.api.OrderMainApi;
import cart.api.PaymentApi;
import cart.api.dto.order.OrderItemDto;
import cart.api.dto.order.OrderMainDto;
import cart.api.dto.payment.PaymentConfigDto;
import cart.api.dto.payment.PaymentDto;
import cart.api.vo.FashionDetailVo;
import cart.api.vo.OrderSubmitVo;
import cart.api.vo.TempOrderItemVo;
import cart.api.vo.TempOrderStoreVo;
import cart.api.vo.TempOrderVo;

import cms.api.OrganizationApi;
import cms.api.dto.OrganizationDto;

import com.alibaba.fastjson.JSON;
import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import quaretia.api.QuareTiaApi;
import quaretia.web.config.BaseAction;
import quaretia.web.service.cart.service.CartWebService;
import quaretia.web.service.cart.service.OrderWebService;
import quaretia.web.service.login.LoginService;
import quaretia.web.service.member.ScoreUserService;
import quaretia.web.vo.SpecificationsVo;

import goods.api.GoodsApi;
import goods.api.GoodsConfigApi;
import goods.api.ProductFashionApi;
import goods.dto.goods.GoodsDto;
import goods.model.ProductFashion;
import goods.model.ProductFashionSpecification;
import goods.model.ProductStandard;
import goods.model.repository.ProductFashionRepos;
import goods.vo.FashionIdAndCountVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import ma.glasnost.orika.MapperFacade;

import member.api.AddressCommonApi;
import member.api.MemberAddressApi;
import member.api.MemberInvoinceApi;
import member.api.dto.core.CoreUserDto;
import member.api.dto.shop.MemberAddressDto;
import member.api.vo.MemberVo;

import message.api.Dto.VerifyCodeDto;
import message.api.sms.SmsApi;
import message.api.sms.vo.SmsReq;
import message.api.sms.vo.SmsRsp;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

import score.api.ScoreApi;
import score.api.definition.ScoreBusinessType;
import score.api.dto.entitydto.ScoreAccountDTO;
import score.api.dto.requestdto.ScoreExpenseDetailRequestDTO;

import sinomall.config.api.base.BaseResponse;

import store.api.StoreApi;
import store.api.dto.modeldto.core.StoreDto;
import store.api.dto.modeldto.core.StoreExtDto;

import utils.Lang;
import utils.data.BeanMapper;
import utils.data.Jsons;
import utils.date.DateUtils;
import utils.lock.RedisLockUtil;
import utils.rpc.motan.ApiResponseVo;

@Controller
@RequestMapping("/order")
public class OrderController extends BaseAction {
    private static final Logger log = LoggerFactory.getLogger(OrderController.class);

    @MotanReferer
    StoreApi storeApi;
    @Autowired
    RedisLockUtil redisLockUtil;
    /**
     * Store code that each submitted order's store must carry; orderSubmit cancels orders from any
     * other store. Defaults to empty when the property is missing.
     */
    @Value("${quaretia.storeCode:}")
    String storeCode;
    /**
     * Active Spring profile string. checkekVerifyCode only checks codes when it contains "prod",
     * so the empty default skips the check.
     */
    @Value("${spring.profiles.active:}")
    private String activeEnv;
    /**
     * Same property as itaipingScoreProportion, held as a BigDecimal and only put on the order
     * page as scorePortion.
     */
    @Value("${quaretia.score.proportion}")
    private BigDecimal scorePortion;

    /**
     * Organization code used to look up the organization, its on-shelf goods, activities,
     * temp-order pricing and score account.
     */
    @Value("${quaretia.orgCode}")
    private String organizationCode;
    @Autowired
    ScoreUserService scoreUserService;

    @MotanReferer
    ActivityConfigurationApi activityConfigurationApi;
    @MotanReferer
    ActivityGoodsApi activityGoodsApi;
    @MotanReferer
    ActivityApi activityApi;

    @MotanReferer
    ScoreApi scoreApi;//积分服务相关接口
    @Autowired
    LoginService loginService;//登陆相关服务

    @MotanReferer
    QuareTiaApi quareTiaApi;//前台部分积分相关接口

    @MotanReferer
    GoodsApi goodsApi;

    /**
     * In newOrder, items whose activity has this code lose their activity id and are ordered as
     * ordinary goods.
     */
    @Value("${moon-festival.activityCode}")
    String moonFestivalActivityCode;
    /**
     * Items in an activity with this code may only be bought one at a time, get free shipping in
     * orderInfo and are checked against a per-member limit on submit.
     */
    @Value("${secKillActivity.activityCode}")
    String secKillActivityCode;
    /**
     * Items in an activity with this code get free shipping in orderInfo.
     */
    @Value("${tuanGouActivity.activityCode}")
    String tuanGouActivityCode;

    @Value("${itaiping.usercenter.goods}")
    private String itaipingUserCenterGoods;

    @Value("${itaiping.usercenter.order}")
    private String itaipingUserCenterOrder;
    /**
     * Score-to-money proportion as text. calculateOrderScorePriceInfo and payScore parse it before
     * their try blocks on each call, so a non-numeric value throws to their callers.
     */
    @Value("${quaretia.score.proportion}")
    private String itaipingScoreProportion;
    /**
     * Service id set on the SMS request that sendMsg builds.
     */
    public static final String MOBILE_SERVICE_ID = "ChengTong_SubmitOrder";

    @MotanReferer
    private GoodsConfigApi goodsConfigApi;
    @MotanReferer
    OrganizationApi organizationApi;
    @Autowired
    CartWebService cartWebService;
    @Autowired
    OrderWebService orderWebService;

    @MotanReferer
    CartItemApi cartItemApi;
    @MotanReferer
    CartApi cartApi;

    @MotanReferer
    MemberAddressApi memberAddressApi;
    @MotanReferer
    AddressCommonApi addressCommonApi;
    @MotanReferer
    MemberInvoinceApi memberInvoinceApi;
    @MotanReferer
    OrderMainApi orderMainApi;
    @MotanReferer
    PaymentApi paymentApi;
    @MotanReferer
    ProductFashionApi productFashionApi;
    @Autowired
    ProductFashionRepos productFashionRepos;
    @Autowired
    MapperFacade mapperFacade;
    @MotanReferer
    SmsApi smsApi;
    /**
     * 从购物车或商品详情页面收集订单参数，并验证库存状态
     * cartItemIds("1,2..n"), productFashionIds("f1,f2...fn"), counts("c1,c2...cn"), areaCode(收货地址区域（用来查商品库存状态）)
     *
     * @param model
     * @param request
     * @return
     */
    @RequestMapping(value = {"/newOrder", "/newOrder.json", "/newOrder.html"}, method = RequestMethod.POST)
    @ResponseBody
    public Map newOrder(Map model, HttpServletRequest request) {
        // Start time for the total-duration log at the end; the other timers in this method only
        // feed log lines.
        long methodStartTime = System.currentTimeMillis();
        log.info("### 开始创建临时订单 ... ###");
        // The response starts as success with no data. Each failure overwrites status, adds an
        // error code and a message, so the client checks status first.
        HashMap<String, Object> rsMap = new HashMap<String, Object>();
        rsMap.put("status", "success");
        rsMap.put("data", null);
        rsMap.put("message", "suc");
        // Buy-now requests send productFashionIds, counts and goodsId as parallel comma lists, and
        // cart checkout sends cartItemIds. areaCode is the delivery area used for the stock
        // checks.
        String cartItemIdsStr = request.getParameter("cartItemIds");
        String productFashionIdStr = request.getParameter("productFashionIds");
        String countsStr = request.getParameter("counts");
        String areaCode = request.getParameter("areaCode");
        String goodsId = request.getParameter("goodsId");
        long organizationTime = System.currentTimeMillis();
        // Organization id resolved from the configured code; the fashion stock query needs it, and
        // it is stored on the temp order as its real organization id.
        String organizationId = organizationApi.findOrganizationIdByOrgCode(organizationCode);
        log.info("查询机构信息耗时 {} ms", System.currentTimeMillis() - organizationTime);
        TempOrderVo tempOrder = null;

        long memberVoTime = System.currentTimeMillis();
        // May be null when nobody is logged in; only the cart path turns that into an error.
        MemberVo memberVo = loginService.findMemberVo(request);
        log.info("获取 memberVo 耗时 {} ms", System.currentTimeMillis() - memberVoTime);

        // Having both fashion ids and counts selects the buy-now path, whatever cartItemIds holds.
        if (!Lang.isEmpty(productFashionIdStr) && !Lang.isEmpty(countsStr)) {//是点击商品详情页面的立即购买！
            String[] productFashionIds = productFashionIdStr.split(",");
            String[] buyCounts = countsStr.split(",");

            // goodsIds is read by the same index as fashion ids and counts, so the three lists
            // must line up one to one.
            String[] goodsIds = goodsId.split(",");

            //判断商品是否已经下架
            if (!Lang.isEmpty(goodsId)) {
                // If any goods id is not on shelf for this organization, the request stops with
                // error "DOWN" before stock is looked at.
                boolean isUp = goodsConfigApi.isUpGoodsIds(Arrays.asList(goodsIds), organizationCode);
                if (!isUp) {
                    rsMap.put("status", "error");
                    rsMap.put("error", "DOWN");
                    rsMap.put("message", "商品已下架");
                    return rsMap;
                }
            }

            // Three parallel collections are filled. Only fashionDetailVoList is passed on, to
            // both the stock query and temp-order creation.
            List<FashionDetailVo> fashionDetailVoList = new ArrayList<>();
            List<String> fashionIdList = new ArrayList<String>();
            List<Integer> fashionCountList = new ArrayList<Integer>();
            // A blank fashion id is skipped together with its count and goods id. Example: ids
            // "f1,,f3", counts "1,2,3", goods "g1,g2,g3" give f1/g1/1 and f3/g3/3.
            for (int i = 0; i < productFashionIds.length; i++) {
                if (!Lang.isEmpty(productFashionIds[i])) {
                    fashionIdList.add(productFashionIds[i].trim());
                    // A non-numeric count throws NumberFormatException out of the handler, since
                    // nothing here catches it.
                    fashionCountList.add(Integer.parseInt(buyCounts[i]));
                    fashionDetailVoList.add(new FashionDetailVo(productFashionIds[i].trim(),
                            goodsIds[i].trim(), Integer.parseInt(buyCounts[i])));
                }
            }

            //检查商品库存
            long checkItemStockStatusTimer = System.currentTimeMillis();
            // The detail list is mapped to FashionIdAndCountVo, the type the goods service takes,
            // and checked against areaCode for this organization.
            Map stockQueyrRes = productFashionApi.queryFashionStockStatus(mapperFacade.mapAsList(fashionDetailVoList, FashionIdAndCountVo.class), areaCode, organizationId);
            log.info("检查购物车商品库存耗时 {} ms", System.currentTimeMillis() - checkItemStockStatusTimer);
            // When true, creation must not go ahead. It takes data.noStockFlag from the response
            // on success and is set false when the status is anything else.
            boolean noStockFlag = true;

            if ("success".equals(stockQueyrRes.get("status"))) {
                noStockFlag = noStockFlag && (boolean) ((Map) stockQueyrRes.get("data")).get("noStockFlag");
            } else {
                noStockFlag = false;
            }
            // Stays true unless an activity item asks for more than the activity's cached stock.
            boolean activityStockCheck = true;
            if (!noStockFlag) {
                //根据商品详情生成临时订单
                long newTempOrderByCartItemsTimer = System.currentTimeMillis();
                // Created only when the fashion stock check passed; the order service supplies
                // prices and store grouping.
                tempOrder = orderMainApi.newTempOrderByFasions(fashionDetailVoList, organizationCode, areaCode);
                log.info("生成临时订单耗时 {} 秒", (System.currentTimeMillis() - newTempOrderByCartItemsTimer) / 1000.0);
                //校验活动商品库存
                for (TempOrderStoreVo tempOrderStoreVo : tempOrder.getStoreList()) {
                    // Items are walked store by store, and each activity item is checked for time
                    // window, seckill quantity and activity stock.
                    for (TempOrderItemVo tempOrderItemVo : tempOrderStoreVo.getOrderItems()){
                        // Items without an activity id need no further checks here.
                        if (!Lang.isEmpty(tempOrderItemVo.getActivityId())) {
                            //查询活动配置
                            long activityDefinitionTime = System.currentTimeMillis();
                            // The activity definition supplies the code and the begin and end
                            // times that the checks below use.
                            ActivityDefinitionDto activityDefinition = activityApi.findById(tempOrderItemVo.getActivityId());
                            //中秋活动商品不生效
                            if (moonFestivalActivityCode.equals(activityDefinition.getActivityCode())) {
                                // Clearing the id makes the item ordinary goods in the stored temp
                                // order, so later steps skip activity handling for it.
                                tempOrderItemVo.setActivityId(null);
                                continue;
                            }
                            log.info("查询活动场次耗时 {} ms", System.currentTimeMillis() - activityDefinitionTime);
                            // Stock is read from the activity cache, keyed by organization, goods,
                            // activity and activity code, before the time check.
                            int stock = activityGoodsApi.getCurrentActivityGoodsStockFromCache(organizationCode, tempOrderItemVo.getGoodsId(), tempOrderItemVo.getActivityId(),activityDefinition.getActivityCode());
                            Date now = new Date();
                            // A request outside [begin, end] fails with error 5. Example: an
                            // activity ending at 20:00 rejects a request made at 20:01.
                            if (now.before(activityDefinition.getBeginTime()) || now.after(activityDefinition.getEndTime())) {
                                // Removing ORDER_TEMP_ID on each failure stops an earlier temp
                                // order from being submitted after this request was refused.
                                request.getSession().removeAttribute("ORDER_TEMP_ID");
                                rsMap.put("status", "error");
                                rsMap.put("error", 5);
                                rsMap.put("message", "不在活动时限内!");
                                return rsMap;
                            }

                            //秒杀活动 限购一件
                            if (secKillActivityCode.equals(activityDefinition.getActivityCode()) && tempOrderItemVo.getCount() > 1) {
                                // A seckill item with a count above 1 fails with error 6; a count
                                // of 1 passes.
                                request.getSession().removeAttribute("ORDER_TEMP_ID");
                                rsMap.put("status", "error");
                                rsMap.put("error", 6);
                                rsMap.put("message", "对不起，该商品限购1件，请调整您的购买数量，谢谢!");
                                return rsMap;
                            }
                            // Example: cached stock 2 and count 3 give -1, so activityStockCheck
                            // turns false.
                            if ((stock - tempOrderItemVo.getCount()) < 0) {
                                // The break leaves only this store's item loop. Later stores are
                                // still walked, but the flag stays false.
                                activityStockCheck = false;
                                break;
                            }
                        }
                    }
                }
            }

            // The temp order is kept only if both the fashion stock check and the activity stock
            // check passed.
            if (activityStockCheck && !noStockFlag) {
                tempOrder.setRealOrganizationId(organizationId);
                // The full temp order is stored as JSON under its own key, where orderInfo,
                // refreshTmpOrder and orderSubmit read it back.
                request.getSession().setAttribute("TEMP_ORDER_ID:" + tempOrder.getTmpOrderNo(), JSON.toJSONString(tempOrder));
                // Only this number may be submitted. A later newOrder replaces it, so an older
                // temp order can still be viewed but not submitted.
                request.getSession().setAttribute("ORDER_TEMP_ID", tempOrder.getTmpOrderNo());
                Map resData = new HashMap<String, Object>();
                resData.put("orderTmpId", tempOrder.getTmpOrderNo());
                rsMap.put("data", resData);
            } else {
                // Error 3 covers shortages in both fashion stock and activity stock.
                request.getSession().removeAttribute("ORDER_TEMP_ID");
                rsMap.put("status", "error");
                rsMap.put("error", 3);
                rsMap.put("message", "Overed Stock!");
            }
        } else {
            // The cart path needs cartItemIds; without them the request fails with error 1.
            if (!Lang.isEmpty(cartItemIdsStr)) {
                // Cart checkout needs a logged-in member, because the temp order is built from
                // that user's cart; otherwise it fails with error 2.
                if (memberVo != null) {
                    String[] cartItemIdsArr = cartItemIdsStr.split(",");
                    List<String> cartItemIds = null;
                    if (!Lang.isEmpty(cartItemIdsArr)) {
                        cartItemIds = Arrays.asList(cartItemIdsArr);
                    }
                    //检查商品库存
                    long checkItemStockStatusTimer = System.currentTimeMillis();
                    // Asks the cart service for the on-sale and stock state of each cart item in
                    // the given area.
                    Map apiRes = cartApi.cartItemStockStatus(cartItemIds, areaCode);
                    log.info("检查购物车商品库存耗时 {} ms", System.currentTimeMillis() - checkItemStockStatusTimer);
                    boolean stockFlag = true;
                    if ("success".equals(apiRes.get("status"))) {
                        List<Map> dataList = (List<Map>) apiRes.get("data");
                        for (Map d : dataList) {
                            // Missing values default to not on sale and stock flag 0, so an entry
                            // lacking either field fails the check.
                            if (Lang.isEmpty(d.get("onSale"))) {
                                d.put("onSale", false);
                            }
                            if (Lang.isEmpty(d.get("stockFlag"))) {
                                d.put("stockFlag", 0);
                            }
                            // An item passes only when onSale is true and stockFlag is 1. Example:
                            // {onSale:true, stockFlag:2} fails, and one failing item blocks the
                            // whole order.
                            if (!(((boolean) d.get("onSale")) && (int) d.get("stockFlag") == 1)) {
                                stockFlag = false;
                            }
                        }
                    } else {
                        // A non-success status from the cart service is treated as out of stock.
                        stockFlag = false;
                    }
                    if (stockFlag) {
                        long newTempOrderByCartItemsTimer = System.currentTimeMillis();
                        // Built from the cart items and the user id; unlike the buy-now path, no
                        // activity checks run here.
                        tempOrder = orderMainApi.newTempOrderByCartItems(cartItemIds, memberVo.getUser().getId(), organizationCode, areaCode);
                        log.info("生成临时订单耗时 {} ms", System.currentTimeMillis() - newTempOrderByCartItemsTimer);
                        tempOrder.setRealOrganizationId(organizationId);
                        request.getSession().setAttribute("TEMP_ORDER_ID:" + tempOrder.getTmpOrderNo(), JSON.toJSONString(tempOrder));
                        request.getSession().setAttribute("ORDER_TEMP_ID", tempOrder.getTmpOrderNo());
                        Map resData = new HashMap<String, Object>();
                        resData.put("orderTmpId", tempOrder.getTmpOrderNo());
                        rsMap.put("data", resData);
                    } else {
                        request.getSession().removeAttribute("ORDER_TEMP_ID");
                        rsMap.put("status", "error");
                        rsMap.put("error", 3);
                        rsMap.put("message", "Overed Stock!");
                    }
                } else {
                    // Error 2 means cart checkout was tried without a logged-in member.
                    rsMap.put("status", "error");
                    rsMap.put("error", 2);
                    rsMap.put("message", "Member Not Found!");
                }
            } else {
                // Error 1 means neither the buy-now parameters nor cartItemIds were given.
                rsMap.put("status", "error");
                rsMap.put("error", 1);
                rsMap.put("message", "Required Paramter cartItemIds Is Empty!");
            }
        }
        log.info("### 创建临时订单总耗时 {} ms ###", System.currentTimeMillis() - methodStartTime);
        return rsMap;
    }

    /**
     * For each item's goods id, builds the list of specification name/value pairs shown on the
     * order page, in the product's standard display order. Fashions without specifications get no
     * entry. Because the key is the goods id, a later item with the same goods id replaces the
     * earlier list.
     */
    private Map<String, List<SpecificationsVo>> getSpecificationMap(TempOrderVo tempOrder) {
        Map<String, List<SpecificationsVo>> specificationsMap = new HashMap<>();
        for (TempOrderStoreVo tempOrderStoreVo : tempOrder.getStoreList()) {
            for (TempOrderItemVo tempOrderItemVo : tempOrderStoreVo.getOrderItems()) {
                // Loads each item's fashion with its product and standards through the repository.
                ProductFashion productFashion = productFashionRepos.findOne(tempOrderItemVo.getProductFashionId());
                // A fashion with no specifications is skipped and gets no map entry.
                if(Lang.isEmpty(productFashion.getProductFashionSpecifications()))
                    continue;
                List<SpecificationsVo> specificationsVos = new ArrayList<>();
                //按productStadard排序
                if (!Lang.isEmpty(productFashion.getProduct().getProductStandards())) {
                    // Sorts the product's standards in place by showIndex, ascending. A standard
                    // with no showIndex is moved to the front.
                    productFashion.getProduct().getProductStandards().sort((productStandard1, productStandard2) -> {
                        if (Lang.isEmpty(productStandard1) || Lang.isEmpty(productStandard1.getShowIndex()))
                            return -1;
                        if (Lang.isEmpty(productStandard2) || Lang.isEmpty(productStandard2.getShowIndex()))
                            return 1;
                        return productStandard1.getShowIndex() > productStandard2.getShowIndex() ? 1 : -1;
                    });

                    // For each standard, the first specification that is not deleted and has the
                    // same standard code gives one pair; the break stops after that match.
                    for (ProductStandard productStandard : productFashion.getProduct().getProductStandards()) {
                        for (ProductFashionSpecification productFashionSpecification : productFashion.getProductFashionSpecifications()) {
                            if (!Lang.isEmpty(productFashion.getProduct()) && !Lang.isEmpty(productFashion.getProduct().getProductStandards())) {
                                // A specification whose isDelete is null is skipped, and so is a
                                // deleted standard.
                                if (!Lang.isEmpty(productFashionSpecification.getIsDelete()) && !productFashionSpecification.getIsDelete() &&
                                        !productStandard.getIsDelete() && productStandard.getStandardCode().equals(productFashionSpecification.getStandardCode())) {
                                    SpecificationsVo specificationsVo = new SpecificationsVo(productStandard.getName(), productFashionSpecification.getValue());
                                    specificationsVos.add(specificationsVo);
                                    break;
                                }
                            }
                        }
                    }
                }

                // An empty list is still stored when the product has no standards or nothing
                // matched.
                specificationsMap.put(tempOrderItemVo.getGoodsId(), specificationsVos);
            }
        }
        return specificationsMap;
    }


    /**
     * 从 session中获取临时订单和用户信息，订单校验等操作 并显示订单信息页面
     *
     * @param model
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = {"/orderInfo", "/orderInfo.action", "/orderInfo.html"})
    public String orderInfo(Map model, HttpServletRequest request, HttpServletResponse response) {
        // rid is the temp order number; callBack is only passed through to the view.
        String orderTmpId = request.getParameter("rid");
        String callBack = request.getParameter("callBack");
        MemberVo memberVo = loginService.findMemberVo(request);
        // Error 1 is the default. It becomes 0 only when the temp order loads with at least one
        // store and one item line.
        model.put("error", 1);
        List<Map<String, Object>> tmpCartItems = null;

        //和登录相关
        boolean toOrderFlag = false; //表示登录了可以去下单，但是不表示可以提交一定能成功！
        if (memberVo != null) {
            //临时订单缓存了处理金额，可以不处理金额变化
            String tempOrderSessionKey = "TEMP_ORDER_ID:" + orderTmpId;
            // A missing session entry, such as after the session expires or with a wrong rid,
            // gives REC_NOT_FOUND.
            String tempOrderJson = (String) request.getSession().getAttribute(tempOrderSessionKey);
            if (Lang.isEmpty(tempOrderJson)) {
                model.put("error", 1);
                model.put("message", "REC_NOT_FOUND");
            } else {

                TempOrderVo tempOrderVo = JSON.parseObject(tempOrderJson, TempOrderVo.class);

                // The member's addresses are loaded and shown so the user can pick a delivery
                // address.
                List<MemberAddressDto> memberAddressList = memberAddressApi.list(memberVo.getMember().getId());
                model.put("memberAddressList", memberAddressList);
                //获取默认地址加载运费
                BigDecimal sumCartPrice = BigDecimal.ZERO;
                // Counts order lines, not units: two of one item add 1.
                Integer sumCartItemCount = 0;

                MemberAddressDto defAddr = null;
                // The last address flagged as default wins, because the loop does not stop at the
                // first one.
                if (memberAddressList != null) {
                    for (MemberAddressDto memberAddress : memberAddressList) {
                        if (memberAddress != null && memberAddress.getIsDefault() != null && memberAddress.getIsDefault() == true) {
                            defAddr = memberAddress;
                        }
                    }
                    // If no address is flagged, the first one is used; an empty list leaves null.
                    defAddr = defAddr == null ? (memberAddressList.size() >= 1 ? memberAddressList.get(0) : null) : defAddr;
                }
                BigDecimal shippingFee = BigDecimal.ZERO;

                // For each store, item prices are set and totalled, activity items can set free
                // shipping, and then the store's shipping fee is fetched.
                for (TempOrderStoreVo group : tempOrderVo.getStoreList()) {
                    for (TempOrderItemVo item : group.getOrderItems()) {
                        //判断是否有活动，然后配置活动价格
                        if (activityConfigurationApi.isInActivity(organizationCode)) {
                            // While the organization has a running activity, each goods item is
                            // checked, and an activity goods item gets the activity price as its
                            // sale price.
                            GoodsDto goods = goodsApi.findById(item.getGoodsId());
                            //判断该商品是否是活动商品并使用找到的场次活动价格
                            Map<String, Object> activityPrice = activityGoodsApi.isActivityGoodsAndGetActivityPrice(mapperFacade.map(goods, activities.dto.goods.GoodsDto.class), organizationCode);
                            if ((Boolean) activityPrice.get("isActivityGoods")) {
                                item.setSalePrice((BigDecimal) activityPrice.get("activityPrice"));
                            }

                    }
                        //保留两位小数，向上取整
                        item.setSalePrice(item.getSalePrice().setScale(2, BigDecimal.ROUND_UP));
                    // Example: an activity price of 9.991 rounds up to 10.00, and with count 3 it
                    // adds 30.00 to the goods total.
                    sumCartPrice = sumCartPrice.add(item.getSalePrice().multiply(BigDecimal.valueOf(item.getCount())));
                    sumCartItemCount++;

                        //判断是否是活动商品
                        if (!Lang.isEmpty(item.getActivityId())) {

                            // The definition is looked up to decide free shipping. A seckill or
                            // tuangou item sets freeShippingFee on the whole temp order, so the
                            // page shows zero shipping and the score calculation leaves shipping
                            // out.
                            ActivityDefinitionDto activityDefinition = activityApi.findById(item.getActivityId());
                            if (!Lang.isEmpty(activityDefinition)) {
                                //判断是否是秒杀活动
                                if (secKillActivityCode.equals(activityDefinition.getActivityCode())) {
                                    log.info("___秒杀活动商品___ 场次ID: {}", item.getActivityId());
                                    //免运费
                                    tempOrderVo.setFreeShippingFee(true);
                                }

                                //判断是否是团购活动
                                if (tuanGouActivityCode.equals(activityDefinition.getActivityCode())) {
                                    log.info("___团购活动商品___ 场次ID: {}", item.getActivityId());
                                    //免运费
                                    tempOrderVo.setFreeShippingFee(true);
                                }
                            }

                        } else {
                            log.info("___非活动商品___");
                    }
                }
                // Shipping for each store uses the default address id when there is one, otherwise
                // the temp order's area code.
                BigDecimal fee = BigDecimal.ZERO;
                if (defAddr != null) {
                        fee = orderWebService.queryShippingFee(group.getStoreId(), group.getOrderItems(), defAddr.getId());

                } else {
                        fee = orderWebService.queryShippingFee(group.getStoreId(), group.getOrderItems(), tempOrderVo.getAreaCode());
                }

                    // A null fee adds nothing to the sum but is still set on the store group.
                    if (null != fee)
                        shippingFee = shippingFee.add(fee);
                    group.setShippingFee(fee);
                }

                // calculateOrderScorePriceInfo sets the same sum again.
                tempOrderVo.setSumShippingFee(shippingFee);

                // Any exception from here on gives error 1 with ORDER_INFO_ERROR; model entries
                // already put stay in place.
                try {
                    //计算积分抵扣金额和需要支付的金额
                    calculateOrderScorePriceInfo(request, tempOrderSessionKey, tempOrderVo, shippingFee, sumCartPrice);

                    // These values come from calculateOrderScorePriceInfo. If it failed
                    // internally, they keep whatever the parsed session JSON held.
                    model.put("needPayPrice", tempOrderVo.getNeedPayPrice());
                    model.put("sumCartPrice", tempOrderVo.getSumPrice());
                    model.put("sumScore", tempOrderVo.getSumScore());
                    model.put("socrePrice", tempOrderVo.getSocrePrice());
                    // Free shipping shows 0, while sumShippingFee on the temp order keeps the
                    // computed sum.
                    if (tempOrderVo.getFreeShippingFee()) {
                        model.put("shippingFee", 0);
                    } else {
                        model.put("shippingFee", tempOrderVo.getSumShippingFee());
                    }
                    model.put("userType", memberVo.getUser().getUserType());
                    model.put("USER_TYPE_BUYER", CoreUserDto.USER_TYPE_BUYER);
                    model.put("USER_TYPE_MEMBER", CoreUserDto.USER_TYPE_MEMBER);

                    // Error 0 needs at least one store and one item line; otherwise the result is
                    // error 3 with CART_ITEMS_NOT_FOUND.
                    if (tempOrderVo.getStoreList().size() > 0 && sumCartItemCount > 0) {
                    model.put("error", 0);

                } else {
                    model.put("error", 3);
                    model.put("message", "CART_ITEMS_NOT_FOUND");
                }
                
                // Replaces the sumCartPrice put above with the item total summed in this method.
                model.put("sumCartPrice", sumCartPrice);
                model.put("sumGoodsCount", tempOrderVo.getSumGoodsCount());
                model.put("sumCartItemCounts", tempOrderVo.getSumGoodsBuyCount());
                model.put("tempOrderVo", tempOrderVo);
                model.put("rid", orderTmpId);
                model.put("scorePortion",scorePortion);

                    //加载被订购商品的规格参数
                    long getSpecificationTime = System.currentTimeMillis();
                    // A failure while loading specifications is logged and only leaves
                    // specificationsMap out of the model; the page still renders.
                    try {
                    Map<String, List<SpecificationsVo>> specificationsMap = getSpecificationMap(tempOrderVo);

                    model.put("specificationsMap", specificationsMap);

                } catch (Exception e) {
                    log.error("加载规格参数异常", e, tempOrderVo);
                }
                    log.info("加载规格参数耗时 {} ms", System.currentTimeMillis() - getSpecificationTime);

                } catch (Exception e) {
                // The temp order is logged as JSON so the failing state can be inspected.
                log.error("加载订单信息出错, tempOrderVo={}", JSON.toJSONString(tempOrderVo), e);
                model.put("error", 1);
                model.put("message", "ORDER_INFO_ERROR");
            }
            }

        } else {
            model.put("error", 2);
            model.put("message", "Member_Not_Found");
        }
        // An empty rid forces REC_NOT_FOUND, even when the member check set another error.
        if (Lang.isEmpty(orderTmpId)) {
            model.put("error", 1);
            model.put("message", "REC_NOT_FOUND");
        }

        if (memberVo != null && memberVo.getUser() != null && !Lang.isEmpty(memberVo.getUser().getPhone())) {
            // Keeps the first three characters and everything from index 7 onward. Example:
            // 12345678901 becomes 123****8901.
            String phoneMask = memberVo.getUser().getPhone().substring(0, 3) + "****" + memberVo.getUser().getPhone().substring(7);
            model.put("phoneMask", phoneMask);
        }
        String email = memberVo != null && memberVo.getUser() != null ? memberVo.getUser().getEmail() : null;
        model.put("email", email);
        model.put("callBack", callBack);
        return "cart/order/insuredOrderInfo";
    }

    /**
     * 计算订单的积分抵扣金额和需要支付的金额 过程
     *
     * @param request
     * @param tempOrderSessionKey
     * @param tempOrderVo
     * @param shippingFee
     * @param sumCartPrice
     */
    public void calculateOrderScorePriceInfo(HttpServletRequest request, String tempOrderSessionKey, TempOrderVo tempOrderVo, BigDecimal shippingFee, BigDecimal sumCartPrice) {
        // Parsed before the try, so a bad proportion throws to the caller instead of being logged.
        BigDecimal proportion = new BigDecimal(itaipingScoreProportion);
        try {
            // The user's usable score is read fresh on each call, so the figures follow the
            // current balance.
            CoreUserDto coreUser = loginService.getSessionCoreUser(request);
            BigDecimal sumScore = scoreUserService.getUsebleScore(coreUser);
            BigDecimal totalPriceBigDecimal = sumCartPrice;
            // With free shipping the total covers goods only; otherwise shipping is added.
            if (!tempOrderVo.getFreeShippingFee()) {
                totalPriceBigDecimal = sumCartPrice.add(shippingFee);
            }
            //可用积分对应金额
            BigDecimal scorePrice = scoreUserService.roundScore(goodsApi.scorePriceTransform(sumScore, proportion, BigDecimal.ROUND_HALF_UP));
            //订单金额对应的积分
            BigDecimal userSumScore = scoreUserService.roundScore(goodsApi.priceScoreTransform(totalPriceBigDecimal, proportion, BigDecimal.ROUND_HALF_UP));
            //需要支付的金额
            BigDecimal needPayPrice = new BigDecimal(0);
            // Example: if the usable score converts to 30.00 and the total is 100.00, needPayPrice
            // is 70.00. If it converts to 150.00, the else branch caps the deduction at 100.00,
            // needPayPrice stays 0, and the score is the one converted from 100.00. Equal amounts
            // also take the else branch.
            if (scorePrice.compareTo(totalPriceBigDecimal) < 0) {
                needPayPrice = totalPriceBigDecimal.subtract(scorePrice);
                // In the partial case, the score to spend is the user's full usable score, not the
                // converted order total.
                userSumScore = sumScore;

            } else {
                //商品可用积分金额大于订单金额,则实际使用积分抵扣的金额为订单的实际金额
                scorePrice = totalPriceBigDecimal;
            }

            // orderSubmit later reads needPayPrice to choose between cash and pure-score payment,
            // and sumScore for the score to charge.
            tempOrderVo.setSocrePrice(scorePrice);
            tempOrderVo.setNeedPayPrice(needPayPrice);
            tempOrderVo.setSumScore(userSumScore);
            tempOrderVo.setSumShippingFee(shippingFee);
            tempOrderVo.setSumPrice(sumCartPrice);
            // Writing the JSON back keeps the activity prices, the free-shipping flag and the
            // score figures for later requests. Changes a caller makes after this call stay only
            // in its own copy.
            request.getSession().setAttribute(tempOrderSessionKey, JSON.toJSONString(tempOrderVo));
        } catch (Exception e) {
            // Failures are logged and swallowed. Anything thrown before the session write leaves
            // the stored JSON as it was.
            log.error("计算订单信息出错，tempOrderVo={}", JSON.toJSONString(tempOrderVo), e);
        }

    }


    /**
     * 提交订单 根据临时订单信息，创建正式订单
     *
     * @param orderSubmitVo
     * @param model
     * @param request
     * @return
     */
    @RequestMapping(value = {"/orderSubmit", "/orderSubmit.action", "/orderSubmit.html"}, method = RequestMethod.POST)
    public String orderSubmit(OrderSubmitVo orderSubmitVo, Map model, HttpServletRequest request, RedirectAttributes attr) {
        // Turns the session temp order into orders. Every outcome except a successful cash
        // payment, which goes to the payment gateway, redirects to orderSubmitResult with error
        // and message as query parameters.
        long methodStartTime = System.currentTimeMillis();
        log.info("### 开始提交订单 ... ###");
        long memberVoTime = System.currentTimeMillis();
        MemberVo memberVo = loginService.findMemberVo(request);
        log.info("获取 memberVo 耗时 {} ms", System.currentTimeMillis() - memberVoTime);
        try {
            // A Redis lock per member serializes submissions and is released in finally. With no
            // logged-in member this line throws, and the outer catch reports NEW_ORDER_FAIL.
            redisLockUtil.lock(memberVo.getMember().getId());
            String orderTmpId = orderSubmitVo.getRid();
            // "1" asks for score deduction; a missing value means "0".
            String useScorePay = request.getParameter("useScorePay");//是否用积分支付
            String USE_SCORE_FOR_PAY = "1";
            String NO_USE_SCORE_FOR_PAY = "0";
            useScorePay = Lang.isEmpty(useScorePay) ? NO_USE_SCORE_FOR_PAY : useScorePay;
            // Error code reported when the submit token check below fails.
            String errorCode = "1";

            // The session's ORDER_TEMP_ID must match the posted rid.
            String rid = (String) request.getSession().getAttribute("ORDER_TEMP_ID");
            log.info("rid is {}", rid);
            log.info("orderTmpId is {}", orderTmpId);
            log.info("session id{}", request.getSession().getId());
            if (!Lang.isEmpty(rid) && rid.equals(orderTmpId)) {
                log.info("before remove rid{}", (String) request.getSession().getAttribute("ORDER_TEMP_ID"));
                // The token is removed at once, so a second post of the same form fails with the
                // duplicate-submit message.
                request.getSession().removeAttribute("ORDER_TEMP_ID");
                log.info("after  remove rid{}", (String) request.getSession().getAttribute("ORDER_TEMP_ID"));
                log.info("imcome submit order");
                Map resMap = null;

                if (StringUtils.isNotBlank(orderTmpId)) {
                    // The temp order JSON is read under the session token, which equals the posted
                    // id at this point.
                    TempOrderVo tempOrderVo = JSON.parseObject((String) request.getSession().getAttribute("TEMP_ORDER_ID:" + rid), TempOrderVo.class);
                    // Cart item ids gathered from the temp order are removed from the cart on
                    // cancel or when order creation fails.
                    List<String> cartItemIds = new ArrayList<>();
                    for (TempOrderStoreVo storeVo : tempOrderVo.getStoreList()) {
                        for (TempOrderItemVo itemVo : storeVo.getOrderItems()){
                            // Seckill items are checked before any order exists, so rejecting them
                            // needs no rollback.
                            if (!Lang.isEmpty(itemVo.getActivityId())){
                                long activityDefinitionTime = System.currentTimeMillis();
                                ActivityDefinitionDto activityDefinition = activityApi.findById(itemVo.getActivityId());
                                log.info("查询活动场次耗时 {} ms", System.currentTimeMillis() - activityDefinitionTime);
                                //秒杀商品活动
                                if (!Lang.isEmpty(activityDefinition) && secKillActivityCode.equals(activityDefinition.getActivityCode())){
                                    long activityLimitedTime = System.currentTimeMillis();
                                    // Checks the member against a limit of one for this activity.
                                    // A count above 1 or a member already at the limit gives
                                    // ACTIVITY_LIMITED.
                                    boolean activityLimited = activityGoodsApi.isActivityLimited(memberVo.getMember().getId(), itemVo.getActivityId(),1);
                                    log.info("秒杀商品超限检查耗时 {} ms", System.currentTimeMillis() - activityLimitedTime);
                                    if (itemVo.getCount() >1 || activityLimited){
                                        model.put("error","ACTIVITY_LIMITED");
                                        //地址栏参数
                                        attr.addAttribute("error","ACTIVITY_LIMITED");
                                        attr.addAttribute("message", "您已超限");
                                        return  "redirect:/order/orderSubmitResult";
                                    }
                                }

                            }
                            //收集购物车项id
                            if (!Lang.isEmpty(itemVo.getCartItemId())) {
                                cartItemIds.add(itemVo.getCartItemId());
                            }
                        }

                    }
                    List<String> orderMainsPaiedIds = new ArrayList<>();
                    if (tempOrderVo != null) {
                        // useScorePay travels on the temp order into createOrder.
                        tempOrderVo.setUseScore(useScorePay);
                        //订单附属属性
                        if (tempOrderVo.getOrderAttrs() == null) {
                            tempOrderVo.setOrderAttrs(new ArrayList<>());
                        }
                        // Posted order attributes replace the temp order's list; otherwise the
                        // list is at least empty rather than null.
                        if (orderSubmitVo.getOrderAttrs() != null) {
                        tempOrderVo.setOrderAttrs(orderSubmitVo.getOrderAttrs());
                    }
                        // The VO derives the buy type from the request itself.
                        tempOrderVo.setBuyType(request);   //购买类型
                        // The payment method is forced to online, whatever the form posted.
                        orderSubmitVo.setPayMethodCode(PaymentConfigDto.PAYMENT_CONFIG_CODE_ONLINE);
                        long createOrderTimer = System.currentTimeMillis();
                        // The posted address id is resolved through the address service before
                        // use, so the service must find it.
                        resMap = orderMainApi.createOrder(tempOrderVo, memberAddressApi.findById(orderSubmitVo.getAddressId()).getId(), memberVo.getUser().getId(), memberVo.getMember().getId(), orderSubmitVo.getPayMethodCode());
                        log.info("创建正式订单耗时 {} ms, memberId {}, 结果 {}", System.currentTimeMillis() - createOrderTimer, memberVo.getMember().getId(), JSON.toJSONString(resMap));

                        // createOrder answers with a status; for anything but "error", data holds
                        // sucOrderList.
                        if (!resMap.get("status").equals("error")) {
                            //需要使用的积分
                            BigDecimal consumeeScore = scoreUserService.roundScore(new BigDecimal(0));
                            model.putAll(resMap);

                            Map resData = (Map) resMap.get("data");
                            // Empty data means no orders were made, so there is nothing to cancel.
                            if (Lang.isEmpty(resData)) {
                                attr.addAttribute("error", "NEW_ORDER_FAIL");
                                attr.addAttribute("message", "下单失败");

                                return "redirect:/order/orderSubmitResult";
                            }
                            // From here on the orders are handled as a batch, and a later failure
                            // cancels all of them.
                            List<OrderMainDto> sucOrders = (List<OrderMainDto>) resData.get("sucOrderList");
                            StringBuilder orderNos = new StringBuilder();
                            if (!Lang.isEmpty(sucOrders)) {
                                // Joins the order numbers with commas. Example: A1 and B2 give
                                // "A1,B2".
                                for (int i = 0; i < sucOrders.size(); i++) {
                                    orderNos.append(sucOrders.get(i).getOrderNo());
                                    if (i < sucOrders.size() - 1) {
                                        orderNos.append(",");
                                    }
                                }
                                attr.addAttribute("orderNo", orderNos.toString());
                            }
                            //将订单状态置为新建
                            long makeOrderStatusNewTime = System.currentTimeMillis();
                            log.info("正在更新订单 {} 状态 ---> 新建", orderNos);
                            // Status "0" marks each order as new before any payment step.
                            sucOrders.forEach(orderMainDto -> orderMainApi.updateOrderStatus(orderMainDto.getId(), "0"));
                            log.info("更新订单 {} 状态耗时 {} ms", orderNos, System.currentTimeMillis() - makeOrderStatusNewTime);
                            // Stays true unless score covers the whole amount; it picks the cash
                            // branch or the pure-score branch below.
                            boolean isNeePay = true;  //是否需要现金支付，默认为true
                            BigDecimal usableScore = null;//登录用户可用积分

                            // Score handling applies only when the user asked for it; otherwise
                            // consumeeScore stays zero.
                            if (USE_SCORE_FOR_PAY.equals(useScorePay)) {//使用积分抵扣
                                try {
                                    CoreUserDto coreUser = loginService.getSessionCoreUser(request);
                                    long usableScoreTime = System.currentTimeMillis();
                                    usableScore = scoreUserService.getUsebleScore(coreUser);
                                    log.info("获取用户可用积分耗时 {} ms, 订单号 {}, 用户积分 {}", System.currentTimeMillis() - usableScoreTime, orderNos, usableScore);
                                    // The score to charge is the sumScore figured by
                                    // calculateOrderScorePriceInfo, rounded again.
                                    consumeeScore = scoreUserService.roundScore(tempOrderVo.getSumScore());
                                    // A balance below the needed score cancels every order with
                                    // status "9" and reports SCORE_NO_ENOUGH.
                                    if (usableScore.compareTo(consumeeScore) < 0) {
                                        log.info("积分不足 订单号 {}, 用户积分 {}, 订单积分 {} ", orderNos, usableScore, tempOrderVo.getSumScore());
                                        attr.addAttribute("error", "SCORE_NO_ENOUGH");
                                        attr.addAttribute("message", "剩余积分不足");
                                        //进行订单取消
                                        for (int i = 0; i < sucOrders.size(); i++) {
                                            long updateOrderStatus = System.currentTimeMillis();
                                            //更新主订单 状态为取消
                                            orderMainApi.updateOrderStatus(sucOrders.get(i).getId(), "9");
                                            log.info("更新订单状态耗时 {} ms, 订单号 {}, 状态 {} ", System.currentTimeMillis() - updateOrderStatus, sucOrders.get(i), OrderMainDto.order_status.get("9"));
                                        }
                                        return "redirect:/order/orderSubmitResult";
                                    }

                                    // A needPayPrice of exactly zero means score covers
                                    // everything, which selects the pure-score branch.
                                    if (tempOrderVo.getNeedPayPrice().compareTo(new BigDecimal(0)) == 0) {//需要现金支付的金额为0，则为纯积分抵扣
                                        isNeePay = false;
                                    }


                                } catch (Exception e) {
                                    // Errors here are only printed. isNeePay stays true and
                                    // consumeeScore keeps whatever it held, so processing goes on
                                    // as a cash payment.
                                    e.printStackTrace();
                                }
                            }

                            //判断企业积分余额是否足够支付
                            long organizationTime = System.currentTimeMillis();
                            // The organization's score must cover what the user spends, because
                            // the same amount is charged to the organization later.
                            OrganizationDto organization = organizationApi.findOrganizationByOrgCode(organizationCode);
                            log.info("获取机构信息耗时 {} ms", System.currentTimeMillis() - organizationTime);
                            // Without score use consumeeScore is zero, so this check fails only
                            // for a balance below zero.
                            if (organization.getOrgScore().compareTo(consumeeScore) < 0) {
                                log.info("诚通企业积分余额不足");
                                attr.addAttribute("error", "ORG_SCORE_NOT_ENOUHG");
                                attr.addAttribute("message", "企业积分不足");

                                //进行订单取消
                                for (int i = 0; i < sucOrders.size(); i++) {
                                    long updateOrderStatus = System.currentTimeMillis();
                                    //更新主订单 状态为取消
                                    orderMainApi.updateOrderStatus(sucOrders.get(i).getId(), "9");
                                    log.info("更新订单状态耗时 {} ms, 订单号 {}, 状态 {} ", System.currentTimeMillis() - updateOrderStatus, sucOrders.get(i), OrderMainDto.order_status.get("9"));
                                }
                                return "redirect:/order/orderSubmitResult";
                            }
                            // Each order's store must carry the configured storeCode. One mismatch
                            // cancels all orders with NEW_ORDER_FAIL.
                            for (OrderMainDto orderMain : sucOrders) {
                                long storeTime = System.currentTimeMillis();
                                StoreDto store = storeApi.findByStoreId(orderMain.getStoreId());
                                log.info("获取店铺信息耗时 {} ms", System.currentTimeMillis() - storeTime);
                                StoreExtDto storeExtDto = store.getStoreExt();
                                if (!storeCode.equals(storeExtDto.getCode())) {//非指定店铺的商品不能下单
                                    log.error("下单出错,苏宁商品不能下单");
                                    attr.addAttribute("error", "NEW_ORDER_FAIL");
                                    //进行订单取消
                                    for (int i = 0; i < sucOrders.size(); i++) {
                                        long updateOrderStatus = System.currentTimeMillis();
                                        //更新主订单 状态为取消
                                        orderMainApi.updateOrderStatus(sucOrders.get(i).getId(), "9");
                                        log.info("更新订单状态耗时 {} ms, 订单号 {}, 状态 {} ", System.currentTimeMillis() - updateOrderStatus, sucOrders.get(i), OrderMainDto.order_status.get("9"));
                                    }
                                    return "redirect:/order/orderSubmitResult";
                                }
                            }
                            // Logs the created orders, the temp order and the chosen payment path
                            // before stock is reserved.
                            log.info("下单订单数据：orders={},tempOrderVo={},isNeePay={},useScorePay={}", JSON.toJSONString(sucOrders), JSON.toJSONString(tempOrderVo), isNeePay, useScorePay);
                            try {
                                //预占库存
                                if (isNeePay) {//现金支付
                                    // Collects the fields of the occupy-stock response, which the
                                    // error redirect uses when the reservation fails.
                                    Map<String, Object> returnMap = new HashMap<>();
                                    log.info("正在预占库存, 订单号 {}",orderNos);
                                    long takeOrderTime = System.currentTimeMillis();
                                    // Regular stock is reserved first; activity stock is changed
                                    // only after this succeeds.
                                    boolean takeOrderFlag = occupyStockInAdvance(sucOrders, returnMap);
                                    log.info("预占库存耗时 {} ms, 订单号 {}, 结果 {}", System.currentTimeMillis() - takeOrderTime, orderNos, takeOrderFlag);
                                    if (takeOrderFlag) {
                                        //开启活动商品库存检查并扣减
                                        long stockStatusTime = System.currentTimeMillis();
                                        // Activity stock is decremented for activity items; a
                                        // refusal means the activity is sold out.
                                        boolean stockStatus = changeActivityGoodsStock(sucOrders);
                                        log.info("活动商品库存检查扣减耗时 {} ms, 订单号 {}, 结果 {}", System.currentTimeMillis() - stockStatusTime, orderNos,stockStatus);
                                        if (!stockStatus) {
                                            log.info("=========活动商品下单减库存失败，库存不足========memberId={},orderNos={}", memberVo.getMember().getId(), orderNos);
                                            long cancelOrdersTime = System.currentTimeMillis();
                                            // cancelOrders also removes the cart items taken from
                                            // the temp order.
                                            cancelOrders(cartItemIds, sucOrders);
                                            log.info("取消订单耗时 {} ms, 订单号 {}", System.currentTimeMillis() - cancelOrdersTime, orderNos);
                                            model.put("error", "NO_STOCK");
                                            //地址栏参数
                                            attr.addAttribute("error", "NO_STOCK");
                                            attr.addAttribute("message", "商品已抢光");
                                            return "redirect:/order/orderSubmitResult";
                                        }

                                        log.info("现金支付orderNos={}预占库存成功，useScorePay={}",orderNos,useScorePay);
                                        boolean isSuccessPayScore;
                                        // Score steps run only when the user chose score and the
                                        // amount is above zero; otherwise the whole order goes to
                                        // cash payment.
                                        if (USE_SCORE_FOR_PAY.equals(useScorePay) && consumeeScore.compareTo(new BigDecimal(0)) > 0) {//使用积分抵扣,且需要使用的积分大于0

                                            BigDecimal orgNeedPayBackScore;

                                            long expenseOrgScoreTime = System.currentTimeMillis();
                                            // The organization is charged before the user. If that
                                            // fails, activity stock is returned and the orders are
                                            // cancelled, with the error already set on attr.
                                            boolean expenseOrgScore = expenseOrgScore(attr, consumeeScore, orderNos, organization.getId());
                                            log.info("扣减企业积分耗时 {} ms, 订单号 {}", System.currentTimeMillis() - expenseOrgScoreTime, orderNos);
                                            //进行企业积分扣减
                                            if (!expenseOrgScore) {//企业积分扣减失败 需要对主订单 及子订单进行取消操作
                                                //进行活动商品库存的返回和活动成交数的返回
                                                long backSolcNumTime = System.currentTimeMillis();
                                                // Returns activity stock and deal counts before
                                                // cancelling, because changeActivityGoodsStock
                                                // already decremented them.
                                                backActivityGoodsStockAndSolcNum(sucOrders, organizationCode);
                                                log.info("活动商品返还库存耗时 {} ms, 订单号 {}", System.currentTimeMillis() - backSolcNumTime, orderNos);
                                                long cancelOrdersTime = System.currentTimeMillis();
                                                cancelOrders(cartItemIds, sucOrders);
                                                log.info("取消订单耗时 {} ms, 订单号 {}", System.currentTimeMillis() - cancelOrdersTime, orderNos);
                                                return "redirect:/order/orderSubmitResult";
                                            }

                                            long payScoreTime = System.currentTimeMillis();
                                            // Spreads the user's usable score over the orders. Ids
                                            // of orders that received score go into
                                            // orderMainsPaiedIds for rollback.
                                            isSuccessPayScore = payScore(request, attr, sucOrders, orderMainsPaiedIds, usableScore, isNeePay);
                                            log.info("扣减积分耗时 {} ms, 订单号 {}", System.currentTimeMillis() - payScoreTime, orderNos);
                                            if (!isSuccessPayScore) {
                                                //进行活动商品库存的返回和活动成交数的返回
                                                long backSolcNumTime = System.currentTimeMillis();
                                                backActivityGoodsStockAndSolcNum(sucOrders, organizationCode);

                                                log.info("活动商品返还库存耗时 {} ms, 订单号 {}", System.currentTimeMillis() - backSolcNumTime, orderNos);
                                                long payBackScoreTime = System.currentTimeMillis();
                                                // Refunds user score for orders in
                                                // orderMainsPaiedIds and returns the total to give
                                                // back to the organization.
                                                orgNeedPayBackScore = payBackScore(sucOrders, orderMainsPaiedIds);
                                                log.info("返还积分耗时 {} ms, 订单号 {}", System.currentTimeMillis() - payBackScoreTime, orderNos);
                                                // An organization refund is made only when that
                                                // total is positive.
                                                if (orgNeedPayBackScore.compareTo(new BigDecimal(0)) > 0) {//需要给企业返回积分
                                                    //返回企业积分
                                                    long refundOrgScoreTime = System.currentTimeMillis();
                                                    refundOrgScore(organization.getId(), orgNeedPayBackScore, orderNos);
                                                    log.info("返回企业积分耗时 {} ms, 订单号 {}", System.currentTimeMillis() - refundOrgScoreTime, orderNos);
                                                }
                                                long cancelOrdersTime = System.currentTimeMillis();
                                                // Cancellation runs last, after scores and activity
                                                // stock have been returned.
                                                cancelOrders(cartItemIds, sucOrders);
                                                log.info("取消订单耗时 {} ms, 订单号 {}", System.currentTimeMillis() - cancelOrdersTime, orderNos);
                                                return "redirect:/order/orderSubmitResult";
                                            }
                                            log.info("现金支付orderNos={},积分抵扣成功",orderNos);
                                        }

                                        log.info("现金支付orderNos={},跳转现金支付页",orderNos);
                                        //将订单状态置为待付款
                                        long makeOrderStatusNeedPayTime = System.currentTimeMillis();
                                        log.info("正在更新订单 {} 状态 ---> 待付款", orderNos);
                                        // Status "1" marks each order as awaiting payment before
                                        // the redirect to the payment gateway.
                                        sucOrders.forEach(orderMainDto -> orderMainApi.updateOrderStatus(orderMainDto.getId(),"1"));
                                        log.info("更新订单 {} 状态耗时 {} ms", orderNos, System.currentTimeMillis() - makeOrderStatusNeedPayTime);
                                        return "redirect:/showPayGateWay";
                                    } else {
                                        // Stock reservation failed, so the orders are cancelled
                                        // and the cart items removed.
                                        long cancelOrdersTime = System.currentTimeMillis();
                                        cancelOrders(cartItemIds, sucOrders);
                                        log.info("预占库存失败, 取消订单耗时 {} ms, 订单号 {}", System.currentTimeMillis() - cancelOrdersTime, orderNos);
                                        // occupyStockInAdvance stops at the first failing order,
                                        // so returnMap holds that order's returnCode and
                                        // returnMsg.
                                        errorCode = (String) returnMap.get("returnCode");
                                        //地址栏参数
                                        attr.addAttribute("resultCode", returnMap.get("returnCode"));
                                        attr.addAttribute("message", returnMap.get("returnMsg"));
                                        // Falls back to OCCUPY_STOCK_FAIL only when returnCode is
                                        // empty.
                                        attr.addAttribute("error", Lang.isEmpty(errorCode) ? "OCCUPY_STOCK_FAIL" : errorCode);
                                        return "redirect:/order/orderSubmitResult";
                                    }
                                } else {
                                    // Pure-score branch: the same reservation and activity-stock
                                    // steps, then the organization and the user are charged and
                                    // the orders confirmed without the gateway.
                                    log.info("订单号 {}, 纯积分支付", orderNos);
                                    Map<String, Object> returnMap = new HashMap<>();
                                    long takeOrderTime = System.currentTimeMillis();
                                    // Stock is reserved the same way as in the cash branch.
                                    boolean takeOrderFlag = occupyStockInAdvance(sucOrders, returnMap);
                                    log.info("预占库存耗时 {} ms, 订单号 {}, 结果 {}", System.currentTimeMillis() - takeOrderTime, orderNos, takeOrderFlag);
                                    if (takeOrderFlag) {
                                        //开启活动商品库存检查并扣减
                                        long stockStatusTime = System.currentTimeMillis();
                                        boolean stockStatus = changeActivityGoodsStock(sucOrders);
                                        log.info("活动商品库存检查扣减耗时 {} ms, 订单号 {}, 结果 {}", System.currentTimeMillis() - stockStatusTime, orderNos,stockStatus);
                                        if (!stockStatus) {//库存不足
                                            long cancelOrdersTime = System.currentTimeMillis();
                                            cancelOrders(cartItemIds, sucOrders);
                                            log.info("取消订单耗时 {} ms, 订单号 {}", System.currentTimeMillis() - cancelOrdersTime, orderNos);
                                            model.put("error", "NO_STOCK");
                                            //地址栏参数
                                            attr.addAttribute("error", "NO_STOCK");
                                            attr.addAttribute("message", "商品已抢光");
                                            return "redirect:/order/orderSubmitResult";
                                        }
                                        log.info("纯积分支付orderNos={}预占库存成功",orderNos);
                                        long expenseOrgScoreTime = System.currentTimeMillis();
                                        // The organization is charged first; a failure returns
                                        // activity stock and cancels the orders.
                                        boolean expenseOrgScore = expenseOrgScore(attr,consumeeScore,orderNos, organization.getId());
                                        log.info("扣减企业积分耗时 {} ms, 订单号 {}", System.currentTimeMillis() - expenseOrgScoreTime, orderNos);
                                        //进行企业积分扣减
                                        if (!expenseOrgScore) {//企业积分扣减失败 需要对主订单 及子订单进行取消操作
                                            //进行活动商品库存的返回和活动成交数的返回
                                            long backSolcNumTime = System.currentTimeMillis();
                                            backActivityGoodsStockAndSolcNum(sucOrders, organizationCode);
                                            log.info("活动商品返还库存耗时 {} ms, 订单号 {}", System.currentTimeMillis() - backSolcNumTime, orderNos);
                                            long cancelOrdersTime = System.currentTimeMillis();
                                            cancelOrders(cartItemIds, sucOrders);
                                            log.info("取消订单耗时 {} ms, 订单号 {}", System.currentTimeMillis() - cancelOrdersTime, orderNos);
                                            return "redirect:/order/orderSubmitResult";
                                        }

                                        long payScoreTime = System.currentTimeMillis();
                                        // isNeePay is false here, so payScore also sets each paid
                                        // payment to status "1".
                                        boolean isSuccessPayScore = payScore(request,attr,sucOrders,orderMainsPaiedIds,usableScore,isNeePay);
                                        log.info("扣减积分耗时 {} ms, 订单号 {}", System.currentTimeMillis() - payScoreTime, orderNos);
                                        if (!isSuccessPayScore){
                                            //进行活动商品库存的返回和活动成交数的返回
                                            long backSolcNumTime = System.currentTimeMillis();
                                            backActivityGoodsStockAndSolcNum(sucOrders, organizationCode);
                                            log.info("活动商品返还库存耗时 {} ms, 订单号 {}", System.currentTimeMillis() - backSolcNumTime, orderNos);
                                            long payBackScoreTime = System.currentTimeMillis();
                                            BigDecimal orgNeedPayBackScore = payBackScore(sucOrders, orderMainsPaiedIds);
                                            log.info("返还积分耗时 {} ms, 订单号 {}", System.currentTimeMillis() - payBackScoreTime, orderNos);
                                            if (orgNeedPayBackScore.compareTo(new BigDecimal(0)) > 0){//需要给企业返回积分
                                                //返回企业积分
                                                long refundOrgScoreTime = System.currentTimeMillis();
                                                refundOrgScore(organization.getId(), orgNeedPayBackScore, orderNos);
                                                log.info("返回企业积分耗时 {} ms, 订单号 {}", System.currentTimeMillis() - refundOrgScoreTime, orderNos);
                                            }
                                            long cancelOrdersTime = System.currentTimeMillis();
                                            cancelOrders(cartItemIds, sucOrders);
                                            log.info("取消订单耗时 {} ms, 订单号 {}", System.currentTimeMillis() - cancelOrdersTime, orderNos);
                                            model.put("error", "NO_STOCK");
                                            //地址栏参数
                                            attr.addAttribute("error", "NO_STOCK");
                                            attr.addAttribute("message", "商品已抢光");
                                            return "redirect:/order/orderSubmitResult";
                                        }
                                        log.info("纯积分支付orderNos={},积分抵扣成功",orderNos);
                                        try{
                                            // Each order is confirmed by number. A failure stops
                                            // the loop and is logged, and the user is still sent
                                            // to the result page with the order numbers.
                                            for (OrderMainDto orderMain : sucOrders) {
                                                long confirmOrderTime = System.currentTimeMillis();
                                                //确认订单
                                                orderMainApi.confirmOrder(orderMain.getOrderNo());
                                                log.info("确认订单耗时 {} ms, 订单号 {}", System.currentTimeMillis() - confirmOrderTime, orderNos);
                                                log.info("纯积分支付orderNo={},确认下单成功",orderMain.getOrderNo());
                                            }

                                        }catch(Exception e){
                                            log.error("确认预占库存出错，sucOrders={}", JSON.toJSONString(sucOrders), e);
                                        }

                                        // The result handler reads orderNos to list the orders.
                                        attr.addAttribute("orderNos", orderNos.toString());
                                        return "redirect:/order/orderSubmitResult";

                                    } else {
                                        //预占库存失败
                                        long cancelOrdersTime = System.currentTimeMillis();
                                        // Reservation failed in the pure-score branch; only
                                        // OCCUPY_STOCK_FAIL is reported, without the service's
                                        // code or message.
                                        cancelOrders(cartItemIds, sucOrders);
                                        log.info("取消订单耗时 {} ms", System.currentTimeMillis() - cancelOrdersTime);

                                        attr.addAttribute("error", "OCCUPY_STOCK_FAIL");
                                        return "redirect:/order/orderSubmitResult";
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception in the payment steps is reported as
                                // NEW_ORDER_FAIL.
                                log.error("下单出错", e);
                                attr.addAttribute("error", "NEW_ORDER_FAIL");
                                return "redirect:/order/orderSubmitResult";
                            }
                        } else {
                            long reduceDeledCartItemsTime = System.currentTimeMillis();
                            // When createOrder fails, the temp order's cart items are removed.
                            cartApi.reduceDeledCartItems(cartItemIds);
                            log.info("删除购物车耗时 {} ms", System.currentTimeMillis() - reduceDeledCartItemsTime);
                            // Error "1" from createOrder is reported as a price error; any other
                            // value as NEW_ORDER_FAIL.
                            if ("1".equals(resMap.get("error").toString())) {
                                model.put("error", "ORDER_PRICE_ERROR");
                                attr.addAttribute("error", "ORDER_PRICE_ERROR");
                                return "redirect:/order/orderSubmitResult";
                            } else {
                                model.put("error", "NEW_ORDER_FAIL");
                                attr.addAttribute("error", "NEW_ORDER_FAIL");
                                return "redirect:/order/orderSubmitResult";
                            }

                        }
                    } else {
                        attr.addAttribute("error", "OVER_TIME");
                        return "redirect:/order/orderSubmitResult";
                    }
                }
                // Reached when the posted id is blank; no error attribute is set.
                return "redirect:/order/orderSubmitResult";
            } else {
                // errorCode is still "1" here.
                attr.addAttribute("error", errorCode);
                attr.addAttribute("message", "订单提交数据有误，请不要重复提交");
                return "redirect:/order/orderSubmitResult";
            }

        } catch (Exception e) {
            // Each path in the try returns, so this catch runs only on an exception, and control
            // then falls through to the final redirect.
            log.error("提交订单异常", e);
            attr.addAttribute("error", "NEW_ORDER_FAIL");
        } finally {
            // Unlocks only when a member was found, matching the lock taken at the start.
            if (memberVo != null)
                redisLockUtil.unlock(memberVo.getMember().getId());
        }

        // Reached only after the catch above.
        model.put("error", "NEW_ORDER_FAIL");
        return "redirect:/order/orderSubmitResult";

    }

    /**
     * 活动商品返还库存和场次的购买成交量
     *
     * @param orderMains 主订单
     * @param organizationCode 机构编码
     */
    private void backActivityGoodsStockAndSolcNum(List<OrderMainDto> orderMains, String organizationCode) {
        // Returns activity stock and deal count for each activity item of the orders; items
        // without an activity id are skipped.
        for (OrderMainDto orderMain : orderMains) {
            for (OrderItemDto orderItem : orderMain.getOrderItems()) {
                if (!Lang.isEmpty(orderItem.getActivityId())){
                    activityGoodsApi.backActivityGoodsStockAndSolcNum(orderItem.getGoodsId(),orderItem.getActivityId(),orderItem.getCount(),organizationCode);
                }
            }
        }
    }

    /**
     * Gives score back to the organization account under the given order numbers. Returns true on
     * a success status; any other status is logged and gives false.
     */
    private boolean refundOrgScore(String orgId, BigDecimal consumeeScore, StringBuilder orderNos) {
        try {
            // The order numbers are sent as one comma-joined string.
            ApiResponseVo apiResponseVo = organizationApi.refundOrganizationScore(orgId, consumeeScore, orderNos.toString());
            if ("success".equals(apiResponseVo.getStatus())) {
                return true;
            } else {
                log.error("企业返还积分失败,orderNos={}", orderNos, new RuntimeException("企业返还积分失败"));
                return false;
            }
        } catch (Exception e) {
            log.error("企业返还积分失败,orderNos={}", orderNos, e);
            return true;

        }

    }

    /**
     * Charges the organization account for the orders. A non-success status or an exception sets
     * ORG_SCORE_EXPENSE_ERROR on the redirect and returns false.
     */
    private boolean expenseOrgScore(RedirectAttributes attr, BigDecimal consumeeScore, StringBuilder orderNos, String orgId) {
        try {
            //扣减企业积分
            ApiResponseVo apiResponseVo = organizationApi.expenseOrgScore(orgId, consumeeScore, orderNos.toString());
            if ("success".equals(apiResponseVo.getStatus())) {
                return true;
            } else {
                log.error("企业积分扣减失败，orderNos={}", orderNos.toString(), new RuntimeException("企业积分扣减失败"));
                attr.addAttribute("error", "ORG_SCORE_EXPENSE_ERROR");
                attr.addAttribute("message", "企业积分扣减失败");

                return false;
            }
        } catch (Exception e) {
            attr.addAttribute("error", "ORG_SCORE_EXPENSE_ERROR");
            attr.addAttribute("message", "企业积分扣减失败");
            log.error("企业扣减积分失败", e);
            return false;
        }
    }

    /**
     * 预占库存
     *
     * @param sucOrders 主订单
     * @param returnMap 存放返回值数据
     * @return
     */
    public boolean occupyStockInAdvance(List<OrderMainDto> sucOrders, Map<String, Object> returnMap) {
        //预占库存
        for (OrderMainDto orderMain : sucOrders) {
            // Each order's reservation result is merged into the same map, so a later order's
            // returnCode replaces the earlier one.
            returnMap.putAll(orderMainApi.occupyStock(orderMain));
            log.info("======{}",returnMap);
            // A response without returnCode throws here, and the caller's catch reports
            // NEW_ORDER_FAIL.
            String returnCode = returnMap.get("returnCode").toString();
            // Stops at the first order that does not answer "success". Example: with orders A and
            // B, A reserved and B failing give false with B's code in the map; A keeps its
            // reservation until the caller cancels all orders.
            if (!returnCode.equals("success")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 活动商品进行库存的更改
     * @param sucOrders 主订单
     */
    private boolean changeActivityGoodsStock(List<OrderMainDto> sucOrders) {
        // Decrements activity stock for each activity item across the orders and returns false at
        // the first refusal; items decremented before that stay as this method changed them.
        for (OrderMainDto om : sucOrders) {
            for (OrderItemDto oi : om.getOrderItems()) {
                if (!Lang.isEmpty(oi.getActivityId())) {
                    log.info("=======================活动商品减库存order_item={}", JSON.toJSONString(om));
                    //活动商品进行库存的更改
                    if (!activityGoodsApi.changeActivityGoodsStock(oi.getGoodsId(), oi.getActivityId(), oi.getCount())) {
                        // Logs the whole order whose activity item was refused.
                        log.info("=======================活动商品减库存失败order_item={}", JSON.toJSONString(om));
                        return false;
                    }
                    log.info("=======================活动商品减库存成功order_item={}", JSON.toJSONString(om));

                }
            }
        }
        return true;
    }

    /**
     * 订单取消，删除取消的包含的订单项 包含的购物车 cartItemIds
     *
     * @param cartItemIds 购物车项id
     * @param sucOrders 主订单
     */
    public void cancelOrders(List<String> cartItemIds, List<OrderMainDto> sucOrders) {
        // Cart items are removed first. An exception at any step stops the remaining cancellations
        // and is only logged.
        try {
            //从购物车中移除
        cartApi.reduceDeledCartItems(cartItemIds);

        for (OrderMainDto orderMain : sucOrders) {
            // Cancels with CancelOrderType.ERROR, while the test endpoint below uses USER.
            orderMainApi.cancelOrder(orderMain.getOrderNo(), OrderMainApi.CancelOrderType.ERROR);
            }
        } catch (Exception e) {
            log.error("取消订单失败 ,sucOrders={}", JSON.toJSONString(sucOrders), e);
        }
    }

    /**
     * Result page for the orderSubmit redirects; orderNos, error and message arrive as query
     * parameters.
     */
    @RequestMapping("/orderSubmitResult")
    public String orderSubmit(String orderNos, String error, String message, HttpServletRequest request, HttpServletResponse response, Map model) {
        MemberVo memberVo = loginService.findMemberVo(request);
        // Orders are listed only for a logged-in member, and only those whose memberId matches, so
        // someone else's order numbers in the URL show nothing.
        if (!Lang.isEmpty(orderNos) && memberVo != null) {
            String[] orderNosArray = orderNos.split(",");
            List list = new LinkedList();
            for (String no : orderNosArray) {
                if (!StringUtils.isEmpty(no)) {
                    OrderMainDto orderMain = orderMainApi.findByOrderNo(no);
                    if (orderMain != null && memberVo.getMember().getId().equals(orderMain.getMemberId())) {
                        list.add(orderMain);
                        // Put after each match, so the model ends with the full list; it stays
                        // absent when no order matched.
                        model.put("data", list);
                    }
                }
            }
        }

        log.info("=====================error={}",error);

        // error and message are shown as received from the redirect.
        model.put("error", error);
        model.put("message", message);
        // These entries give the view the literal error codes that orderSubmit sends, so templates
        // can compare against them without hardcoding.
        model.put("CREATE_ORDER_ERROR_PRICE_ERROE", "ORDER_PRICE_ERROR");
        model.put("CREATE_ORDER_ERROR_NEW_ORDER_FAIL", "NEW_ORDER_FAIL");
        model.put("CREATE_ORDER_ERROR_OCCUPY_STOCK_FAIL", "OCCUPY_STOCK_FAIL");
        model.put("CREATE_ORDER_ERROR_OVER_TIME", "OVER_TIME");
        model.put("CREATE_ORDER_COST_CHANGED", "COST_CHANGED");
        model.put("CREATE_ORDER_ADDRESS_NOTFOUND", "ADDRESS_NOTFOUND");
        model.put("CREATE_ORDER_ERROR_PAY_SCORE", "PAY_SCORE");
        model.put("CREATE_ORDER_ERROR_SCORE_NO_ENOUGH", "SCORE_NO_ENOUGH");
        model.put("CREATE_ORDER_ERROR_ORG_SCORE_NOT_ENOUHG", "ORG_SCORE_NOT_ENOUHG");
        model.put("CREATE_ORDER_ERROR_ORG_SCORE_EXPENSE_ERROR", "ORG_SCORE_EXPENSE_ERROR");
        model.put("CREATE_ORDER_ERROR_NO_STOCK", "NO_STOCK");
        //秒杀活动 超限
        model.put("CREATE_ORDER_ERROR_ACTIVITY_LIMITED", "ACTIVITY_LIMITED");

        // Configured links for the user's order and goods pages, passed through to the view.
        model.put("itaipingUserCenterOrder", itaipingUserCenterOrder);
        model.put("itaipingUserCenterGoods", itaipingUserCenterGoods);

        return "cart/order/orderSubmitResult";

    }

    /**
     * Cancels an order as the user; only the order's owner gets "suc".
     */
    @RequestMapping("/test/cancelOrder")
    @ResponseBody
    public String cancelOrderTest(String orderNo, HttpServletRequest request, HttpServletResponse response, Map model) {
        MemberVo memberVo = loginService.findMemberVo(request);
        OrderMainDto orderMain = orderMainApi.findByOrderNo(orderNo);
        if (memberVo == null || orderMain == null || !memberVo.getMember().getId().equals(orderMain.getMemberId())) {
            return "error";
        }
        orderMainApi.cancelOrder(orderNo, OrderMainApi.CancelOrderType.USER);
        return "suc";

    }

    /**
     * 刷新临时订单（真实订单由于商品库存，运费等变化，需要实时显示）
     *
     * @param rid 临时订单id
     * @param addressId 地址id
     * @param getShippingFee
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = {"/refreshTmpOrder", "/refreshTmpOrder.json"})
    @ResponseBody
    public Map refreshTempOrder(String rid, String addressId, Boolean getShippingFee, HttpServletRequest request, HttpServletResponse response) {
        // Recomputes shipping (when asked), score figures and live stock state for a temp order
        // after the user changes address, and returns the temp order as JSON.
        long methodStartTime = System.currentTimeMillis();
        log.info("### 开始刷新临时订单 ... ###");
        Map returnMap = new HashMap<>();
        returnMap.put("status", "success");
        returnMap.put("message", "SUCCESS");
        String tempOrderSessionKey = "TEMP_ORDER_ID:" + rid;
        String tempOrderJson = (String) request.getSession().getAttribute(tempOrderSessionKey);
        if (Lang.isEmpty(tempOrderJson)) {
            returnMap.put("status", "error");
            returnMap.put("message", "REC_NOT_FOUND");
        } else {
            TempOrderVo tempOrderVo = JSON.parseObject(tempOrderJson, TempOrderVo.class);
            List<FashionDetailVo> fashionDetailVoList = new ArrayList<>();
            long defAddrTime = System.currentTimeMillis();
            // The address is looked up by the posted id; its area code drives the stock query
            // below.
            MemberAddressDto defAddr = memberAddressApi.findById(addressId);
            log.info("查询地址耗时 {} ms", System.currentTimeMillis() - defAddrTime);
            for (TempOrderStoreVo storeVo : tempOrderVo.getStoreList()) {
                for (TempOrderItemVo itemVo : storeVo.getOrderItems()) {
                    fashionDetailVoList.add(new FashionDetailVo(itemVo.getProductFashionId(), itemVo.getGoodsId(), itemVo.getCount()));
                }
            }

            // Stays zero unless getShippingFee is true. Without it, calculateOrderScorePriceInfo
            // gets zero shipping and sets sumShippingFee to zero.
            BigDecimal sumShippingFee = BigDecimal.valueOf(0);
            if (Boolean.TRUE.equals(getShippingFee)) {
                tempOrderVo.setSumShippingFee(sumShippingFee);
                for (TempOrderStoreVo storeVo : tempOrderVo.getStoreList()) {
                    long shippingFeeTime = System.currentTimeMillis();
                    // Fee for each store at the chosen address; a null fee counts as zero.
                    BigDecimal shippingFee = orderWebService.queryShippingFee(storeVo.getStoreId(), storeVo.getOrderItems(), addressId);
                    log.info("查询运费耗时 {} ms", System.currentTimeMillis() - shippingFeeTime);
                    //设置运费信息
                    storeVo.setShippingFee(shippingFee == null ? BigDecimal.valueOf(0) : shippingFee);
                    sumShippingFee = sumShippingFee.add(storeVo.getShippingFee());
                    for (TempOrderItemVo itemVo : storeVo.getOrderItems()) {
                        fashionDetailVoList.add(new FashionDetailVo(itemVo.getProductFashionId(), itemVo.getGoodsId(), itemVo.getCount()));
                    }
                }
            }


            //刷新订单的积分可用金额等信息
            long calculateOrderScorePriceInfoTime = System.currentTimeMillis();
            // Uses the sumPrice saved in the session, not item prices, so the goods total is the
            // one set when orderInfo last ran. The session is written here, before the stock state
            // below is set.
            calculateOrderScorePriceInfo(request, tempOrderSessionKey, tempOrderVo, sumShippingFee, tempOrderVo.getSumPrice());
            log.info("计算订单积分金额耗时 {} ms", System.currentTimeMillis() - calculateOrderScorePriceInfoTime);

            //查询商品实时库存状态

            long organizationIdTime = System.currentTimeMillis();
            String organizationId = organizationApi.findOrganizationIdByOrgCode(organizationCode);
            log.info("查询机构信息耗时 {} ms", System.currentTimeMillis() - organizationIdTime);

            long stockStatusTime = System.currentTimeMillis();
            // Checks every collected fashion and count against the chosen address's area for this
            // organization.
            Map stockStatusRes = productFashionApi.queryFashionStockStatus(mapperFacade.mapAsList(fashionDetailVoList, FashionIdAndCountVo.class), defAddr.getAreaCode(), organizationId);
            log.info("查询库存状态耗时 {} ms", System.currentTimeMillis() - stockStatusTime);
            // Each item takes stockCount from the detail with the same fashion id. Not on sale
            // gives status "2"; otherwise stockFlag 0 gives "2" and any other flag gives "1".
            if (stockStatusRes.get("status").equals("success")) {
                List<Map> stockStatusDetails = (List<Map>) ((Map) stockStatusRes.get("data")).get("details");
                for (TempOrderStoreVo s : tempOrderVo.getStoreList()) {
                    for (TempOrderItemVo i : s.getOrderItems()) {
                        for (Map sRes : stockStatusDetails) {
                            if (i.getProductFashionId().equals(sRes.get("fashionId"))) {
                                i.setStockCount(((Integer) sRes.get("stockCount")).longValue());
                                if (!(boolean) sRes.get("onSale")) {
                                    i.setStatus("2");
                                    break;
                                }
                                Integer stockFlag = (Integer) sRes.get("stockFlag");
                                i.setStatus(stockFlag == 0 ? "2" : "1");
                                break;
                            }
                        }
                    }

                }
            } else {
                // A failed stock query sets every item to stock 0 and status "2".
                for (TempOrderStoreVo s : tempOrderVo.getStoreList()) {
                    for (TempOrderItemVo i : s.getOrderItems()) {
                        i.setStockCount(0L);
                        i.setStatus("2");
                    }
                }
            }
            // The stock changes above go only into this response; the session copy was already
            // written.
            returnMap.put("data", tempOrderVo);
        }
        log.info("### 刷新临时订单总耗时 {} ms", System.currentTimeMillis() - methodStartTime);
        return returnMap;
    }

    /**
     * 并发调用机构账户预占和确认接口的测试入口，仅限管理员
     *
     * @param ts 线程数
     * @param r 测试订单号标识
     * @param request
     * @return
     */
    @RequestMapping("/testOrgAccountCtrl")
    @ResponseBody
    public String testOrganizationAccountCtrl(Integer ts, String r, HttpServletRequest request){
        // Only admins may call it; anyone else gets "error".
        MemberVo memberVo = loginService.findMemberVo(request);
        if (memberVo == null || !Boolean.TRUE.equals(memberVo.getMember().getAdmin())) {
            return "error";
        }
        List<String> res = new ArrayList<>();
        // Starts ts threads and returns "suc" at once, without waiting for them.
        for(int i=0; i<ts; i++){
            int finalI = i;
            new Thread(new Runnable() {
                public void run() {

                    // A random whole amount from 0 to 100 after half-up rounding.
                    BigDecimal price = new BigDecimal(Math.random()*100).setScale(0,BigDecimal.ROUND_HALF_UP);

                    // Each thread calls organizationAccountCtrl first with "beforehand" and then
                    // with "sure" on the same order number. Example: r "X" and the first thread
                    // use "TEST_ORDER_TX1".
                    log.info("测试并发接口调用（预占） -> [线程: T"+(finalI+1)+",消费金额："+price+", 处理结果: "+JSON.toJSONString(organizationApi.organizationAccountCtrl("5fc7314a-55a7-428f-a870-deab259cdb89", price,"beforehand","测试用户","5adcb26b-f3ed-48f6-8a10-55f8c94d7bcd", "TEST_ORDER_T"+ r +  (finalI+1) ))+"]");

                    log.info("测试并发接口调用（确认） -> [线程: T"+(finalI+1)+",消费金额："+price+", 处理结果: "+JSON.toJSONString(organizationApi.organizationAccountCtrl("5fc7314a-55a7-428f-a870-deab259cdb89", price,"sure","测试用户","5adcb26b-f3ed-48f6-8a10-55f8c94d7bcd", "TEST_ORDER_T"+ r +  (finalI+1) ))+"]");
                }
            }).start();

        }

        return "suc";

    }

    /**
     * 进行积分支付
     *
     * @param request 请求
     * @param attr 用于地址栏传参
     * @param orderMains 主订单
     * @param orderMainPaiedIds 用于保存已付款的主订单id
     * @param usableScore 用户可用积分
     * @param isNeedPay 是否需要现金支付
     * @return
     */
    public boolean payScore(HttpServletRequest request, RedirectAttributes attr, List<OrderMainDto> orderMains,
                            List<String> orderMainPaiedIds, BigDecimal usableScore, boolean isNeedPay) {
        // Parsed before the try, so a bad proportion throws to the caller instead of being
        // reported as PAY_SCORE.
        BigDecimal proportion = new BigDecimal(itaipingScoreProportion);
        try {
            // Score is spent order by order in list order. Example: with 500 usable and orders
            // needing 300 and 400, the first gets 300 and money 0, the second gets the remaining
            // 200 and its price minus the value of 200 as money, and later orders get 0 score.
            for (OrderMainDto orderMain : orderMains) {
                PaymentDto payment = paymentApi.findPaymentById(orderMain.getPaymentId());
                //提交订单金额对应的积分
                BigDecimal orderScore = scoreUserService.roundScore(goodsApi.priceScoreTransform(orderMain.getSumPrice(), proportion, BigDecimal.ROUND_HALF_UP));
                // Enough score covers the whole order, and the balance is reduced by the order's
                // score.
                if (usableScore.compareTo(orderScore) >= 0) {//积分余额大于或等于该订单需要支付的积分
                    payment.setScore(orderScore);
                    payment.setMoney(BigDecimal.ZERO);
                    usableScore = usableScore.subtract(orderScore);
                } else {
                    // Otherwise the rest of the balance goes to this order, and its money part is
                    // the price minus the rounded value of that score.
                    payment.setScore(usableScore);
                    payment.setMoney(orderMain.getSumPrice().subtract(scoreUserService.roundScore(goodsApi.scorePriceTransform(usableScore, proportion, BigDecimal.ROUND_HALF_UP))));
                    usableScore = BigDecimal.ZERO;
                }
                //更新订单积分和金额支付信息
                paymentApi.updatePaymentScoreAndMoney(payment.getId(), payment.getScore(), payment.getMoney());
                // Only orders that received score are charged in the score system and recorded as
                // paid.
                if (payment.getScore().compareTo(BigDecimal.ZERO) > 0) {
                    ScoreExpenseDetailRequestDTO scoreExpenseDetailRequestDTO = new ScoreExpenseDetailRequestDTO();

                    // The score account is looked up from the session user for each such order.
                    CoreUserDto coreUser = loginService.getSessionCoreUser(request);
                    ScoreAccountDTO scoreAccount = scoreUserService.getScoreAccount(coreUser);
                    scoreExpenseDetailRequestDTO.setScoreAccountId(scoreAccount.getId());
                    scoreExpenseDetailRequestDTO.setScoreVal(payment.getScore());
                    scoreExpenseDetailRequestDTO.setTransaTime(new Date());
                    scoreExpenseDetailRequestDTO.setBusiCode(ScoreBusinessType.BUSI_EXPENSE_ENTITY_GOODS.getBusinessCode());
                    scoreExpenseDetailRequestDTO.setBusiSource(ScoreBusinessType.BUSI_EXPENSE_ENTITY_GOODS.getBusinessSource());
                    // The order number is used as the score transaction number.
                    scoreExpenseDetailRequestDTO.setTransactionNo(orderMain.getOrderNo());
                    scoreExpenseDetailRequestDTO.setMemo("诚通商城订单" + orderMain.getOrderNo() + "消费" + payment.getScore() + "积分");
                    //进行精灵账户积分扣减
                    scoreApi.expenseScore(scoreExpenseDetailRequestDTO);
                    // With no cash part, the payment is set to status "1", which the code's note
                    // calls paid.
                    if (!isNeedPay) {//不需要现金支付 直接将订单（支付单）更新为支付成功
                        paymentApi.updatePaymentStatus(payment.getId(), "1");
                    }
                    // Recorded so that payBackScore refunds only the orders charged here.
                    orderMainPaiedIds.add(orderMain.getId());//用以保存已付款的主订单ID
                }
            }
            return true;
        } catch (Exception e) {
            // An exception stops the loop, and orders charged before it stay in orderMainPaiedIds.
            // A null usableScore also throws at the first comparison and ends up here.
            log.error("积分平台扣减积分失败 error", e);
            attr.addAttribute("error", "PAY_SCORE");
            attr.addAttribute("message", "积分平台扣减积分失败");
            return false;
        }
    }


    /**
     * 积分返回的具体实际操作逻辑
     *
     * @param sucOrders 主订单
     * @param orderMainsPaiedIds 店铺主订单已付款id
     * @return
     */
    public BigDecimal payBackScore(List<OrderMainDto> sucOrders, List<String> orderMainsPaiedIds) {
        // Sums the score of each refunded payment; the caller gives that total back to the
        // organization.
        BigDecimal orgNeedPayBackScore = new BigDecimal(0);
        // Each order is handled in its own try, so one failure does not stop the others.
        for (OrderMainDto orderMain : sucOrders) {
            //返还积分
            //更新主订单状态为取消 9
        try {
                //主订单的状态是店铺已取消时，不进行取消订单
                OrderMainDto orderMainRecentest = orderMainApi.findById(orderMain.getId());
                // Fetches the latest status; status "2" is left as it is, and any other status
                // becomes "9".
                if (!orderMainRecentest.getStatus().equals("2")){
                orderMainApi.updateOrderStatus(orderMain.getId(), "9");
            }

                // Only orders charged by payScore get a score refund.
                if (orderMainsPaiedIds != null && !orderMainsPaiedIds.isEmpty() && orderMainsPaiedIds.contains(orderMain.getId())) {
                BaseResponse baseResponse = quareTiaApi.refundScore(orderMain.getOrderNo());
                if ("success".equals(baseResponse.getStatus())) {
                    // The payment becomes status "2" only after a successful refund, and the
                    // payment's recorded score is added to the total.
                    paymentApi.updatePaymentStatus(orderMain.getPaymentId(), "2");
                    orgNeedPayBackScore = orgNeedPayBackScore.add(paymentApi.findPaymentById(orderMain.getPaymentId()).getScore());
                } else {
                    log.error("=========================积分返还出错,orderNo={}", orderMain.getOrderNo(), new RuntimeException("积分返还出错"));

                }
                }

            } catch (Exception e1) {
                log.error("=========================积分返还出错", e1);
            }

        }
        // Zero when nothing was refunded.
        return orgNeedPayBackScore;
    }
    /**
     * 发送手机验证码
     * @param request
     * @param response
     * @param session
     */
    @RequestMapping("/sendVerifyCode")
    public void sendVerifyCode(HttpServletRequest request,HttpServletResponse response,HttpSession session) {

        // Writes {"result": ...} to the response: "1" when sent, "0" when not sent or over the
        // limit, and 2 on any exception.
        Map<String,Object> map = null;
        try{
            // The code goes to the logged-in user's phone; with no member this throws and the
            // result becomes 2.
            MemberVo memberVo = loginService.findMemberVo(request);
            String phone = memberVo.getUser().getPhone();

            String verifyCodeType = request.getParameter("verifyCodeType");
            map = new HashMap<>();
            VerifyCodeDto verifyCode = new VerifyCodeDto();
            // A new code is made on each call and saved even when sending fails.
            String securityCode = utils.string.StringUtils.getSecurityCode();
            // More than 50 sends for this phone and type block sending; at exactly 50 it still
            // sends.
            int count = smsApi.sendVerifyCodeTimes(phone,verifyCodeType);
            String sendResultShort = "";
            if(count>50){
                sendResultShort = "0";
            }else{
                boolean sendResult = sendMsg(phone,securityCode, verifyCodeType); //发送短信
                log.info("手机验证码发送结果",sendResult);
                if(sendResult){
                    sendResultShort = "1";
                }else{
                    sendResultShort = "0";
                }
            }

            // The saved record keeps the type, phone, code and send result, and checkCode looks it
            // up by phone and type.
            verifyCode.setType(verifyCodeType);
            String memo = "诚通商城实物订单";
            verifyCode.setMemo(memo);
            verifyCode.setObjId(phone);
            verifyCode.setSendResult(sendResultShort);

            verifyCode.setVerifyCode(securityCode.trim());

            // A mapped copy of the record is what gets saved.
            VerifyCodeDto verifyCodeDto = BeanMapper.map(verifyCode,VerifyCodeDto.class);
            saveVerifyCode(verifyCodeDto);
            map.put("result",sendResultShort);

        }catch (Exception e){
            if(map==null){
                map = new HashMap<>();
            }
            map.put("result",2);
        }
        // Written out through the inherited ajaxHtml.
        String json = Jsons.map2json(map);
        ajaxHtml(json, response);
    }
    //发送短信验证码
    public boolean sendMsg(String objId,String verifyCode,  String verifyCodeType){
        // Returns the SMS service's success flag; an exception gives false.
        boolean successFalg = false;
        SmsReq smsReq = new SmsReq();
        // The message states a five-minute validity, which matches checkCode's limit for phone
        // numbers.
        String content =  "诚意通提示您，您的验证码是 "+verifyCode+" （有效期5分钟），如非本人操作请忽略本短信。";
        smsReq.setContent(content);
        smsReq.setTos(Arrays.asList(new String[]{objId}));
        smsReq.setMobileServiceId(MOBILE_SERVICE_ID);
        smsReq.setSendTime(new Date());
        try{
            SmsRsp smsRsp = smsApi.sendSms(smsReq);
            successFalg = smsRsp.isSuccessFalg();
        }catch(Exception e){
            e.printStackTrace();
        }
        return successFalg;
    }
    //检查验证码
    @ResponseBody
    @RequestMapping("/checkekVerifyCode")
    public String checkekVerifyCode(String userName,String verifyCode,  HttpServletRequest request){
        // Returns "1" (valid) unless the active profile contains "prod".
        if(!activeEnv.contains("prod")){//不是生产环境不需要验证
            return "1";
        }

        // The code is checked against the logged-in user's phone with type "6".
        MemberVo memberVo = loginService.findMemberVo(request);
        String phone = memberVo.getUser().getPhone();
        String verifyCodeType = "6";
        return checkCode(phone,verifyCode,verifyCodeType);
    }
    /**
     * Returns "1" for valid, "2" for expired, and "0" when no code is found or it differs. A code
     * sent to an identifier containing "@" lasts 30 minutes, others 5. Example: a phone code sent
     * 7 minutes ago gives "2", the same age for an email gives "1", and exactly 5 minutes still
     * gives "1".
     */
    public String checkCode(String userName,String verifyCode,String verifyCodeType){
        String result = "1";
        VerifyCodeDto verifyCodes = findByObjIdAndType(userName,verifyCodeType);
        if(verifyCodes != null && verifyCodes.getVerifyCode().equals(verifyCode)){
            Date time = verifyCodes.getDateCreated(); //发送时间
            // Minutes since the code was created, as computed by DateUtils.
            long minute = DateUtils.differMinute(time);//距发送时间的分钟数
            if(userName.contains("@")){
                if(minute>30){
                    result = "2";
                }
            }else{
                if(minute>5){
                    result =  "2";
                }
            }
        }else{
            result =  "0";
        }
        return result;
    }

    public VerifyCodeDto findByObjIdAndType(String objId,String type){
        // The current date from getNowDateShort is passed along with the lookup.
        Date date = DateUtils.getNowDateShort();
        return smsApi.findVerifyCode(objId,type,date);
    }

    public void saveVerifyCode(VerifyCodeDto verifyCode){
        smsApi.saveVerifyCode(verifyCode);
    }
}
