/*
 * Logs each event at info level through Timber, and does nothing more.
 */
package velvitro.reader.utils;

import timber.log.Timber;

/**
 * Stand-in for an outside tracking service: only logs.
 */
public class Tracker {

    public enum Event { READING_EVENT }

    public static void track(Event event) {
        Timber.i("Tracker event %s", event);
    }
}
