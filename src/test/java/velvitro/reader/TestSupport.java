/*
 * Tests call reset first in setUp, then serve before building any activity or presenter, and
 * idleUntil wherever a result arrives from another thread; the caller owns the returned server and
 * stops it in tearDown.
 */
package velvitro.reader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubs.LibraryServer;
import velvitro.reader.base.view.App;
import velvitro.reader.catalogue.view.CatalogFragment;
import velvitro.reader.utils.ReaderApp;

/**
 * What the app's tests share: a library server on loopback that the settings point at, app-wide
 * singletons cleared, and the paused main looper run until a result arrives.
 */
public class TestSupport {

    public static LibraryServer serve(File dataDir) throws IOException {
        LibraryServer server = LibraryServer.start(0, dataDir);
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit()
                .putString("server_url", server.getUrl()).commit();
        return server;
    }

    /**
     * Singletons outlive Robolectric's per-test application.
     */
    public static void reset() throws Exception {
        // Each class needs a static field named instance, or getDeclaredField throws.
        for (Class<?> type : new Class<?>[]{CatalogFragment.class, ReaderApp.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Each turn runs the main looper's queued work, then sleeps 10 ms so other threads can
        // post more; the wait gives up after 10 s of wall-clock time.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
