/*
 * Lazily created singleton that pairs the server-loaded Settings object with values read from the
 * default SharedPreferences. The preference getters read storage on every call and fall back to a
 * string resource, so a newly saved preference takes effect at once.
 */
package velvitro.reader.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import es.velvitro.artai.R;

import velvitro.reader.base.view.App;
import velvitro.reader.main.model.network.response.Settings;

/**
 * Holds the library's settings, loaded from its server at start, and the user's own settings:
 * the server address, the user id (sign-in is not part of this app) and the book key.
 */
public class ReaderApp {

    private static ReaderApp instance;
    /**
     * Starts as an empty Settings, so getSettings returns non-null before setSettings is called.
     */
    private Settings settings = new Settings();

    public static ReaderApp getInstance() {
        if (instance == null) instance = new ReaderApp();
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public String getUserId() {
        return getSetting("user_id", R.string.user_id);
    }

    public String getServerUrl() {
        return getSetting("server_url", R.string.server_url);
    }

    /**
     * defaultValue is a string resource id, not the value itself; it is resolved, and its text
     * returned, only when the key is absent.
     */
    public String getSetting(String key, int defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        return preferences.getString(key, App.getContext().getString(defaultValue));
    }
}
