package message.api.sms.vo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside message service's SMS request: only the members the web module uses.
 */
public class SmsReq implements Serializable {
    private List<String> tos;
    private String signName;
    private String templateCode;
    private Map<String, String> templateParams;
    private String content;
    private String mobileServiceId;
    private Date sendTime;

    public List<String> getTos() {
        return tos;
    }

    public void setTos(List<String> tos) {
        this.tos = tos;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public Map<String, String> getTemplateParams() {
        return templateParams;
    }

    public void setTemplateParams(Map<String, String> templateParams) {
        this.templateParams = templateParams;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMobileServiceId() {
        return mobileServiceId;
    }

    public void setMobileServiceId(String mobileServiceId) {
        this.mobileServiceId = mobileServiceId;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }
}
