// Stand-in for the MineTweaker API: its log.
package minetweaker;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MineTweakerAPI {
    private static final ILogger LOGGER = new ILogger() {
        private final Logger log = LogManager.getLogger("MineTweaker");

        @Override
        public void logError(String message) {
            log.error(message);
        }
    };

    public static ILogger getLogger() {
        return LOGGER;
    }

    /**
     * MineTweaker's real logger also logs info and warnings.
     */
    public interface ILogger {
        void logError(String message);
    }
}
