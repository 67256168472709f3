package standin.service;

import com.alibaba.fastjson.JSON;
import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import java.util.Date;
import message.api.Dto.VerifyCodeDto;
import message.api.sms.SmsApi;
import message.api.sms.vo.SmsReq;
import message.api.sms.vo.SmsRsp;
import utils.date.DateUtils;

/**
 * Stand-in for the outside message service's SMS; it sends nothing and keeps each message in sms_log, answering from the shared database.
 */
@MotanService
public class SmsApiImpl extends StandIn implements SmsApi {

    public SmsRsp sendSms(SmsReq smsReq) {
        jdbc.update("insert into sms_log (tos, sign_name, template_code, template_params, content, date_created) values (?, ?, ?, ?, ?, ?)",
                String.join(",", smsReq.getTos()), smsReq.getSignName(), smsReq.getTemplateCode(),
                smsReq.getTemplateParams() == null ? null : JSON.toJSONString(smsReq.getTemplateParams()), smsReq.getContent(), new Date());
        SmsRsp rsp = new SmsRsp();
        rsp.setSuccessFalg(!smsReq.getTos().isEmpty());
        return rsp;
    }

    /** the codes of that type sent to the phone today */
    public int sendVerifyCodeTimes(String objId, String type) {
        return jdbc.queryForObject("select count(*) from verify_code where obj_id = ? and type = ? and date_created >= ?", Integer.class,
                objId, type, DateUtils.getNowDateShort());
    }

    public void saveVerifyCode(VerifyCodeDto verifyCode) {
        jdbc.update("insert into verify_code (obj_id, type, verify_code, memo, send_result, date_created) values (?, ?, ?, ?, ?, ?)",
                verifyCode.getObjId(), verifyCode.getType(), verifyCode.getVerifyCode(), verifyCode.getMemo(), verifyCode.getSendResult(), new Date());
    }

    /** the newest code of that type for the phone, sent on or after the date */
    public VerifyCodeDto findVerifyCode(String objId, String type, Date date) {
        return one(VerifyCodeDto.class, "select * from verify_code where obj_id = ? and type = ? and date_created >= ? order by date_created desc, id desc",
                objId, type, date);
    }
}
