package utils.string;

import java.security.SecureRandom;

/**
 * Stand-in for the maker's text helpers: a six-digit security code.
 */
public class StringUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getSecurityCode() {
        return String.format("%06d", RANDOM.nextInt(1000000));
    }
}
