/*
 * Keeps the running Application in a static field set in onCreate, so the static getters can be
 * called from anywhere once the process has started. Calling them before onCreate finds a null
 * instance.
 */
package velvitro.reader.base.view;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import java.text.SimpleDateFormat;
import java.util.Locale;

import timber.log.Timber;

import velvitro.reader.base.model.AppDatabase;

/**
 * The application: gives the app-wide context, the screen width, the database and the date format
 * of the lists.
 */
public class App extends Application {

    private static App instance;
    private AppDatabase database;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Planting only when no tree exists yet keeps each log line from being printed twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
    }

    public static Context getContext() {
        return instance;
    }

    public static int getScreenWidth() {
        return instance.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Built on first use; list subscribers store their pages on the main thread.
     */
    public static synchronized AppDatabase getDatabase() {
        // The method locks on the class, so two threads that arrive here together cannot each
        // build their own database.
        if (instance.database == null) {
            instance.database = Room.databaseBuilder(instance, AppDatabase.class, "reader.db")
                    .allowMainThreadQueries().build();
        }
        return instance.database;
    }

    public static SimpleDateFormat getDateFormat() {
        // Callers get a new formatter on each call because SimpleDateFormat keeps mutable state
        // and must not be shared; it writes day, month and a four-digit year, separated by
        // slashes.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    }
}
