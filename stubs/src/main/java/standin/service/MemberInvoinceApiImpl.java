package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import member.api.MemberInvoinceApi;

/**
 * Stand-in for the outside member service's invoices; the web module makes no call yet, answering from the shared database.
 */
@MotanService
public class MemberInvoinceApiImpl extends StandIn implements MemberInvoinceApi {
}
