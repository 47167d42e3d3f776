/*
 * Records an event by logging its enum name at info level under the "Statistics" tag.
 */
package velvitro.reader.utils;

import velvitro.reader.utils.analytics.Logger;

/**
 * The library's own reading statistics, kept in the log.
 */
public class Statistics {

    public enum Event { READING_EVENT }

    public static void track(Event event) {
        Logger.logInfo("Statistics", event.name());
    }
}
