/*
 * Static wrappers over Timber: directories are logged at debug, tagged messages at info, and
 * throwables at error with their stack trace.
 */
package velvitro.reader.utils.analytics;

import timber.log.Timber;

public class Logger {

    public static void logDirectory(String directory) {
        Timber.d("Directory %s", directory);
    }

    public static void logInfo(String tag, String message) {
        // Timber's tag applies to this one log call only.
        Timber.tag(tag).i(message);
    }

    public static void logError(Throwable throwable) {
        Timber.e(throwable);
    }
}
