/*
 * Builds the model for the sales ranking page. It looks up the organization id from the configured
 * code and fetches the hot-sales list for the requested period. It then prices every item in one
 * batch call for the configured store and maps the items to view objects. The model gets the list,
 * the resolved type and the score proportion, and each remote step is timed and logged.
 */
package quaretia.web.controller.index;

import cms.api.OrganizationApi;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import goods.api.ProductSalesApi;
import goods.api.SalesPriceRateQueryApi;
import goods.dto.goods.GoodsDto;
import goods.vo.GoodsVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ma.glasnost.orika.MapperFacade;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

import utils.Lang;

/**
 * 销售排行榜控制器
 */
@Controller
@RequestMapping("salesRanking")
public class SalesRankingController {
    private static final Logger log = LoggerFactory.getLogger(SalesRankingController.class);

    // 获取商品接口
    @MotanReferer(basicReferer = "motanClientBasicConfig")
    ProductSalesApi productSalesApi;
    // 计分比例
    @Value("${quaretia.score.proportion}")
    private BigDecimal scorePortion;
    // 机构code
    @Value("${quaretia.orgCode}")
    private String organizationCode;
    // 店铺code
    @Value("${quaretia.storeCode}")
    private String storeCode;
    // 机构接口
    @MotanReferer
    OrganizationApi organizationApi;
    // 获取费率销售价格接口
    @MotanReferer
    SalesPriceRateQueryApi salesPriceRateQueryApi;
    // 转化器
    @Autowired
    MapperFacade mapperFacade;
    // 查询最近一星期的销售排行榜
    static final String HOT_SALE_WEEK = "week";
    // 查询最近一个月的销售排行榜
    static final String HOT_SALE_MONTH = "month";
    // 查询总销售排行榜
    static final String HOT_SALE_TOTAL = "total";

    /**
     * 进入销售排行榜页面
     *
     * @param type 排行类型
     * @return 页面
     */
    @RequestMapping(value = "", method = RequestMethod.GET)
    public String index(Map<String, Object> model, String type) {
        // Starts the clock for the total load time logged just before the view name is returned.
        long methodStart = System.currentTimeMillis();
        log.info("### 开始加载排行榜... ###");
        long organizationTime = System.currentTimeMillis();
        // 获取机构ID
        String organizationId = organizationApi.findOrganizationIdByOrgCode(organizationCode);
        log.info("查询机构信息耗时 {} ms", System.currentTimeMillis() - organizationTime);
        long goodsListTime = System.currentTimeMillis();
        List<GoodsDto> list;
        // Only "week" and "month" pick a period. Any other value, including null, falls through to
        // the total ranking.
        if (HOT_SALE_WEEK.equals(type)) {
            list = productSalesApi.findHotSalesLastWeek(organizationCode);
        } else if (HOT_SALE_MONTH.equals(type)) {
            list = productSalesApi.findHotSalesLastMonth(organizationCode);
        } else {
            list = productSalesApi.findHotSalesTotal(organizationCode);
            // 默认查询全部
            type = HOT_SALE_TOTAL;
        }
        // The type logged here is already normalized, so a null request type appears as "total".
        log.info("查询商品列表类型为 {} 耗时 {} ms", type, System.currentTimeMillis() - goodsListTime);
        long getSalePriceTimer = System.currentTimeMillis();
        List<GoodsVo> listVo = new ArrayList<>();
        // On a null or empty list, the pricing call and the mapping are skipped. The view then
        // gets an empty list rather than null.
        if (!Lang.isEmpty(list)) {
            // One batch call returns prices keyed by goods id, which avoids a remote call per
            // item.
            Map<String, BigDecimal> salePriceMap = salesPriceRateQueryApi.getSaleRatePriceBatchByGoodsList(list, storeCode, organizationId);
            for (GoodsDto goodsDTO : list) {
                // ROUND_UP rounds away from zero to two decimals, so 12.341 becomes 12.35.
                BigDecimal salePrice = salePriceMap.get(goodsDTO.getId()).setScale(2, BigDecimal.ROUND_UP);
                // 设置销售价格
                goodsDTO.setSalePrice(salePrice);
            }
            // Mapping runs after the prices are set on the DTOs, so the view objects carry the
            // rounded sale price.
            listVo = mapperFacade.mapAsList(list, GoodsVo.class);
        }
        log.info("批量查询费率价格耗时 {} ms", System.currentTimeMillis() - getSalePriceTimer);
        model.put("salesRanking", listVo);
        model.put("type", type);
        model.put("scorePortion", scorePortion);
        log.info("### 加载排行榜总耗时 {} ms ###", System.currentTimeMillis() - methodStart);
        // The returned string is the view name that renders the model entries put above.
        return "index/sales/ranking";
    }
}
