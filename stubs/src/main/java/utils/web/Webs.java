package utils.web;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the maker's web helpers: the client's address, behind a proxy or not.
 */
public class Webs {

    public static String getIp(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        if (ip != null && !ip.isEmpty()) {
            return ip.split(",")[0].trim();
        }
        ip = request.getHeader("X-Real-IP");
        return ip != null && !ip.isEmpty() ? ip : request.getRemoteAddr();
    }
}
