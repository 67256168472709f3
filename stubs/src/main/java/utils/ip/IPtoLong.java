package utils.ip;

/**
 * Stand-in for the maker's IP helper: a dotted IPv4 address as a number.
 */
public class IPtoLong {

    public static Long ipToLong(String ip) {
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            throw new NumberFormatException("not an IPv4 address: " + ip);
        }
        long value = 0;
        for (String part : parts) {
            value = value * 256 + Integer.parseInt(part);
        }
        return value;
    }
}
