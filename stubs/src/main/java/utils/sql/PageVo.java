package utils.sql;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the outside utility library's page of rows: only the members the web module uses.
 */
public class PageVo implements Serializable {
    private Integer pageNo;
    private Integer pageSize;
    private Long total;
    private List<Map<String, Object>> rows;

    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }

    public List<Map<String, Object>> getRows() {
        return rows;
    }

    public void setRows(List<Map<String, Object>> rows) {
        this.rows = rows;
    }
}
