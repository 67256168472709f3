package standin.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;
import sysmg.api.SystemConfigApi;

/**
 * Stand-in for the outside system configuration service, answering from the shared database.
 */
@MotanService
public class SystemConfigApiImpl extends StandIn implements SystemConfigApi {

    public String getConfigValue(String organizationCode, String group, String key, boolean fromCache, boolean enabledOnly) {
        return text("select config_value from system_config where org_code = ? and config_group = ? and config_key = ?", organizationCode, group, key);
    }
}
