package standin.service;

import activities.api.ActivityConfigurationApi;
import com.weibo.api.motan.config.springsupport.annotation.MotanService;

/**
 * Stand-in for the outside activity service's configuration, answering from the shared database.
 */
@MotanService
public class ActivityConfigurationApiImpl extends StandIn implements ActivityConfigurationApi {

    /** an activity session of the organization is running now */
    public boolean isInActivity(String organizationCode) {
        return jdbc.queryForObject("select count(*) from activity_definition where org_code = ? and now() between begin_time and end_time",
                Integer.class, organizationCode) > 0;
    }
}
