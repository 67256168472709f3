/*
 * Base class for controllers. ajaxHtml writes the given string as a UTF-8 HTML response body and
 * rethrows a writer IOException as an unchecked IllegalStateException.
 */
package quaretia.web.config;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * 控制器基类
 */
public class BaseAction {

    /**
     * 直接输出文本到响应
     */
    public void ajaxHtml(String html, HttpServletResponse response) {
        // The content type, with its charset, has to be set before getWriter() is called, or the
        // writer will not encode as UTF-8.
        response.setContentType("text/html;charset=UTF-8");
        try {
            response.getWriter().write(html);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
