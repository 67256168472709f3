package message.api.sms;

import java.util.Date;
import message.api.Dto.VerifyCodeDto;
import message.api.sms.vo.SmsReq;
import message.api.sms.vo.SmsRsp;

/**
 * Stand-in for the outside message service's SMS: only the calls the web module makes.
 */
public interface SmsApi {

    SmsRsp sendSms(SmsReq smsReq);

    int sendVerifyCodeTimes(String objId, String type);

    void saveVerifyCode(VerifyCodeDto verifyCode);

    VerifyCodeDto findVerifyCode(String objId, String type, Date date);
}
