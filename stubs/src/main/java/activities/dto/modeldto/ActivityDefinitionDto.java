package activities.dto.modeldto;

import java.io.Serializable;
import java.util.Date;

/**
 * Stand-in for the outside activity service's activity session: only the members the web module uses.
 */
public class ActivityDefinitionDto implements Serializable {
    private String activityCode;
    private Date beginTime;
    private Date endTime;

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String activityCode) {
        this.activityCode = activityCode;
    }

    public Date getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(Date beginTime) {
        this.beginTime = beginTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }
}
