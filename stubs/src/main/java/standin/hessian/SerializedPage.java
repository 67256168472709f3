package standin.hessian;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;

/**
 * Stand-in wiring of the Hessian wire: a page's content, total, number and size as they cross.
 */
public class SerializedPage implements Serializable {

    private List<Object> content;
    private long total;
    private int number;
    private int size;

    private SerializedPage() {
    }

    SerializedPage(Page<?> page) {
        content = new ArrayList<>(page.getContent());
        total = page.getTotalElements();
        number = page.getNumber();
        size = page.getSize();
    }

    private Object readResolve() {
        // The page's Sort is not carried across, so the rebuilt PageImpl keeps no ordering from
        // the original page's Pageable.
        return new PageImpl<>(content, size > 0 ? new PageRequest(number, size) : null, total);
    }
}
