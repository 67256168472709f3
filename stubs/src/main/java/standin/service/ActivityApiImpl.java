package standin.service;

import activities.api.ActivityApi;
import activities.dto.modeldto.ActivityDefinitionDto;
import com.weibo.api.motan.config.springsupport.annotation.MotanService;

/**
 * Stand-in for the outside activity service's session lookup, answering from the shared database.
 */
@MotanService
public class ActivityApiImpl extends StandIn implements ActivityApi {

    public ActivityDefinitionDto findById(String id) {
        return one(ActivityDefinitionDto.class, "select * from activity_definition where id = ?", id);
    }
}
