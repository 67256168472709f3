package member.api.dto.common;

import java.io.Serializable;

/**
 * Stand-in for the outside member service's address codes: only the members the web module uses.
 */
public class AddressCodeDTO implements Serializable {
    private String proviceCode;
    private String cityCode;
    private String areaCode;
    private String townCode;

    public AddressCodeDTO() {
    }

    public AddressCodeDTO(String proviceCode, String cityCode, String areaCode, String townCode) {
        this.proviceCode = proviceCode;
        this.cityCode = cityCode;
        this.areaCode = areaCode;
        this.townCode = townCode;
    }

    public String getProviceCode() {
        return proviceCode;
    }

    public void setProviceCode(String proviceCode) {
        this.proviceCode = proviceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getTownCode() {
        return townCode;
    }

    public void setTownCode(String townCode) {
        this.townCode = townCode;
    }
}
