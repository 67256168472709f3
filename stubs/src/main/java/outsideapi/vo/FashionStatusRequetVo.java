package outsideapi.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the outside outside product service's stock state request: only the members the web module uses.
 */
public class FashionStatusRequetVo implements Serializable {
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private String townCode;
    private List<FashionNumsVo> fashionNums;

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }

    public List<FashionNumsVo> getFashionNums() {
        return fashionNums;
    }

    public void setFashionNums(List<FashionNumsVo> fashionNums) {
        this.fashionNums = fashionNums;
    }
}
