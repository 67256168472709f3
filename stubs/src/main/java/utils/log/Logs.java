package utils.log;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the maker's logging facade: hands every call on to slf4j.
 */
public class Logs {

    public static Log getLog(String name) {
        final Logger logger = LoggerFactory.getLogger(name);
        return new Log() {
            public boolean isInfoEnabled() {
                return logger.isInfoEnabled();
            }

            public void info(String format, Object... args) {
                logger.info(format, args);
            }

            public void warn(String format, Object... args) {
                logger.warn(format, args);
            }

            public void error(String format, Object... args) {
                logger.error(format, args);
            }
        };
    }
}
