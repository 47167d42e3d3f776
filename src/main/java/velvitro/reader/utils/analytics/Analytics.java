/*
 * Eagerly created singleton whose logEvent writes the event string at info level through Timber.
 */
package velvitro.reader.utils.analytics;

import timber.log.Timber;

/**
 * Stand-in for an outside analytics service: only logs.
 */
public class Analytics {

    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void logEvent(String event) {
        Timber.i("Analytics event %s", event);
    }
}
