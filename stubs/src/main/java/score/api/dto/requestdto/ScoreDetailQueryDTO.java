package score.api.dto.requestdto;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the outside score service's detail query: only the members the web module uses.
 */
public class ScoreDetailQueryDTO implements Serializable {
    private Integer page;
    private Integer pageSize;
    private List<String> scoreAccountIds;

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public List<String> getScoreAccountIds() {
        return scoreAccountIds;
    }

    public void setScoreAccountIds(List<String> scoreAccountIds) {
        this.scoreAccountIds = scoreAccountIds;
    }
}
