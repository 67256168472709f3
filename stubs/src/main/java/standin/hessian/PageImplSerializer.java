package standin.hessian;

import com.caucho.hessian.io.AbstractHessianOutput;
import com.caucho.hessian.io.AbstractSerializer;

import java.io.IOException;

import org.springframework.data.domain.Page;

/**
 * Stand-in wiring of the Hessian wire that the Motan services use: Spring Data's PageImpl keeps its
 * page number and size where Hessian cannot rebuild them, so a page crosses as a SerializedPage,
 * which reads back into a PageImpl (registered in META-INF/hessian/serializers).
 */
public class PageImplSerializer extends AbstractSerializer {

    @Override
    public void writeObject(Object obj, AbstractHessianOutput out) throws IOException {
        out.writeObject(new SerializedPage((Page<?>) obj));
    }
}
