package score.api.dto.responsedto;

import java.io.Serializable;
import java.util.List;

/**
 * Stand-in for the outside score service's page answer: only the members the web module uses.
 */
public class PageResponseDTO<T> implements Serializable {
    private List<T> content;
    private int totalPages;
    private long totalElements;

    public List<T> getContent() {
        return content;
    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public long getTotalElements() {
        return totalElements;
    }

    public void setTotalElements(long totalElements) {
        this.totalElements = totalElements;
    }
}
