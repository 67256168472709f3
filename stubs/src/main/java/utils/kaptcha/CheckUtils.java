package utils.kaptcha;

import java.security.SecureRandom;

import javax.servlet.http.HttpSession;

/**
 * Stand-in for the maker's captcha helper: a random code kept in the session under the given key.
 */
public class CheckUtils {

    private final SecureRandom random = new SecureRandom();

    public String getValidateCode(String key, HttpSession session) {
        String code = String.format("%06d", random.nextInt(1000000));
        session.setAttribute(key, code);
        return code;
    }
}
