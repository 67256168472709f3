package cart.api.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the outside cart service's temporary order: only the members the web module uses.
 */
public class TempOrderVo implements Serializable {
    private String tmpOrderNo;
    private String realOrganizationId;
    private String organizationCode;
    private String areaCode;
    private List<TempOrderStoreVo> storeList;
    private Boolean freeShippingFee = Boolean.FALSE;
    private BigDecimal sumShippingFee;
    private BigDecimal sumPrice;
    private BigDecimal sumScore;
    private BigDecimal socrePrice;
    private BigDecimal needPayPrice;
    private Integer sumGoodsCount;
    private Integer sumGoodsBuyCount;
    private String useScore;
    private List<String> orderAttrs;

    /** Kept as a field only: a getter would make JSON parsing look for a request. */
    private String buyType;

    public void setBuyType(HttpServletRequest request) {
        this.buyType = request.getParameter("buyType");
    }

    public String getTmpOrderNo() {
        return tmpOrderNo;
    }

    public void setTmpOrderNo(String tmpOrderNo) {
        this.tmpOrderNo = tmpOrderNo;
    }

    public String getRealOrganizationId() {
        return realOrganizationId;
    }

    public void setRealOrganizationId(String realOrganizationId) {
        this.realOrganizationId = realOrganizationId;
    }

    public String getOrganizationCode() {
        return organizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        this.organizationCode = organizationCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public List<TempOrderStoreVo> getStoreList() {
        return storeList;
    }

    public void setStoreList(List<TempOrderStoreVo> storeList) {
        this.storeList = storeList;
    }

    public Boolean getFreeShippingFee() {
        return freeShippingFee;
    }

    public void setFreeShippingFee(Boolean freeShippingFee) {
        this.freeShippingFee = freeShippingFee;
    }

    public BigDecimal getSumShippingFee() {
        return sumShippingFee;
    }

    public void setSumShippingFee(BigDecimal sumShippingFee) {
        this.sumShippingFee = sumShippingFee;
    }

    public BigDecimal getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(BigDecimal sumPrice) {
        this.sumPrice = sumPrice;
    }

    public BigDecimal getSumScore() {
        return sumScore;
    }

    public void setSumScore(BigDecimal sumScore) {
        this.sumScore = sumScore;
    }

    public BigDecimal getSocrePrice() {
        return socrePrice;
    }

    public void setSocrePrice(BigDecimal socrePrice) {
        this.socrePrice = socrePrice;
    }

    public BigDecimal getNeedPayPrice() {
        return needPayPrice;
    }

    public void setNeedPayPrice(BigDecimal needPayPrice) {
        this.needPayPrice = needPayPrice;
    }

    public Integer getSumGoodsCount() {
        return sumGoodsCount;
    }

    public void setSumGoodsCount(Integer sumGoodsCount) {
        this.sumGoodsCount = sumGoodsCount;
    }

    public Integer getSumGoodsBuyCount() {
        return sumGoodsBuyCount;
    }

    public void setSumGoodsBuyCount(Integer sumGoodsBuyCount) {
        this.sumGoodsBuyCount = sumGoodsBuyCount;
    }

    public String getUseScore() {
        return useScore;
    }

    public void setUseScore(String useScore) {
        this.useScore = useScore;
    }

    public List<String> getOrderAttrs() {
        return orderAttrs;
    }

    public void setOrderAttrs(List<String> orderAttrs) {
        this.orderAttrs = orderAttrs;
    }
}
