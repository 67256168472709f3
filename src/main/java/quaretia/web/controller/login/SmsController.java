/*
 * Handles the login SMS request: it stores the submitted phone in the session, asks CheckUtils for
 * a validate code under the "smslogin" key, then builds an SmsReq and sends it through the remote
 * SmsApi reference. The reply body is a map that nothing fills, so callers always get an empty
 * map.
 */
package quaretia.web.controller.login;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import message.api.sms.SmsApi;
import message.api.sms.vo.SmsReq;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

import utils.kaptcha.CheckUtils;

//短信控制类
@RequestMapping("sms")
@Controller
public class SmsController {

    /**
     * Session attribute key under which sendSms stores the phone it was called with; each call
     * overwrites the value left by the previous one.
     */
    public static final String LOGIN_SMS_CHECK_PHONE = "login_sms_check_phone";

    @MotanReferer(basicReferer = "motanClientBasicConfig")
    SmsApi smsApi;

    @Autowired
    CheckUtils checkUtils;

    /**
     * 组织编号
     */
    @Value("${quaretia.orgCode}")
    private String organizationCode;
    /**
     * 店铺编号
     */
    @Value("${quaretia.storeCode}")
    private String storeCode;

    // 登录短信验证
    @RequestMapping("sendLoginSms")
    @ResponseBody
    public Map sendSms(HttpServletRequest request, String phone) {
        Map returnMap = new HashMap();
        request.getSession().setAttribute(LOGIN_SMS_CHECK_PHONE, phone);
        checkUtils.getValidateCode("smslogin", request.getSession());
        SmsReq smsReq = new SmsReq();
        // The recipient list, sign name and template code are literals; only the template
        // parameters are built per call.
        smsReq.setTos(Arrays.asList(new String[]{"13800000000"}));
        smsReq.setSignName("示例采购测试站");
        smsReq.setTemplateCode("SMS_23580033");
        Map map = new HashMap<String, String>();
        // The "code" template value is the current epoch time in milliseconds as a decimal string,
        // so it differs on every call.
        map.put("code",String.valueOf(System.currentTimeMillis()));
        map.put("time",",5分钟");
        smsReq.setTemplateParams(map);
        smsApi.sendSms(smsReq);
        return returnMap;
    }

}
