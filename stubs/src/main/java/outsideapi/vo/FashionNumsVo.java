package outsideapi.vo;

import java.io.Serializable;

/**
 * Stand-in for the outside outside product service's fashion count: only the members the web module uses.
 */
public class FashionNumsVo implements Serializable {
    private String fashionId;
    private String productCode;
    private Long num;

    public FashionNumsVo() {
    }

    public FashionNumsVo(String fashionId, String productCode, Long num) {
        this.fashionId = fashionId;
        this.productCode = productCode;
        this.num = num;
    }

    public String getFashionId() {
        return fashionId;
    }

    public void setFashionId(String fashionId) {
        this.fashionId = fashionId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public Long getNum() {
        return num;
    }

    public void setNum(Long num) {
        this.num = num;
    }
}
