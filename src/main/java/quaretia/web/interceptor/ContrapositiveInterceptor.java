/*
 * Runs before each handled request and sets the request attribute "isLogined" from the session. A
 * member id in the session means true. Otherwise LoginService clears the login attributes and the
 * flag is false.
 */
package quaretia.web.interceptor;

import quaretia.web.service.login.LoginService;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

import utils.Lang;

/**
 * 反向验证拦截器，标记当前请求的登录状态
 */
public class ContrapositiveInterceptor extends HandlerInterceptorAdapter {

    @Autowired
    LoginService loginService;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        Boolean loginStatus = false; //Cookie中登陆状态
        if (!Lang.isEmpty(request.getCookies())) {
            for (Cookie cookie : request.getCookies()) {
                if ("__l".equals(cookie.getName())) {
                    loginStatus = Boolean.valueOf(cookie.getValue());
                }
            }
        }

        // getSession() creates a session when none exists, so this read never sees a null session.
        Object memberId = request.getSession().getAttribute("member_id_itaiping");
        // StringUtils.isEmpty treats both null and the empty string as empty, so either counts as
        // logged out.
        if (StringUtils.isEmpty(memberId)) {
            loginService.removeLoginAttr(request);
            request.setAttribute("isLogined", false);
        } else {
            request.setAttribute("isLogined", true);
        }
        // HandlerInterceptorAdapter's preHandle returns true, so the request always continues;
        // this interceptor only marks state and never blocks.
        return super.preHandle(request, response, handler);
    }
}
