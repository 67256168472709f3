/*
 * Serializable name/value pair for one specification, with an empty constructor plus setters and a
 * constructor that sets both fields.
 */
package quaretia.web.vo;

import java.io.Serializable;

/**
 * 规格名称与规格值
 */
public class SpecificationsVo implements Serializable {
    private String name;
    private String value;

    public SpecificationsVo() {
    }

    public SpecificationsVo(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
