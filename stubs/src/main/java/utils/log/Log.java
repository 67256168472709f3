package utils.log;

/**
 * Stand-in for the maker's logging facade: {} placeholders, arguments as varargs or an Object[].
 */
public interface Log {

    boolean isInfoEnabled();

    void info(String format, Object... args);

    void warn(String format, Object... args);

    void error(String format, Object... args);
}
