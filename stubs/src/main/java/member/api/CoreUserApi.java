package member.api;

import java.util.List;
import member.api.dto.core.CoreUserDto;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Stand-in for the outside member service's core users: only the calls the web module makes.
 */
public interface CoreUserApi {

    List<CoreUserDto> findByExample(CoreUserDto example);

    Page<CoreUserDto> findByExample(CoreUserDto example, Pageable pageable);
}
