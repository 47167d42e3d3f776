// A stand-in for an Android device: runs the app under Robolectric, its host here, against the
// library server at -Dserver, prints the texts of each screen and draws it to target/screens/.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import es.velvitro.artai.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import velvitro.reader.base.view.App;
import velvitro.reader.library.model.BookDownloader;
import velvitro.reader.library.model.BookRepository;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.reader.base.view.ReaderActivity;
import velvitro.reader.utils.network.download.DownloadStatus;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Device {

    @Test
    public void run() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit()
                .putString("server_url", System.getProperty("server", "http://127.0.0.1:8080/")).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        show("catalogue", main);
        main.showHistory();
        show("history", main);

        // The sample book, fetched the way the reader fetches a book's files.
        BookDownloader.Listener listener = new BookDownloader.Listener() {
            public void onDownloaded(String path) { }
            public void onError(String message) { System.out.println("download failed: " + message); }
            public void onProgress(DownloadStatus status) { }
        };
        for (String file : new String[]{"record.json", "book.epub"}) {
            new BookRepository().download("sample", file, listener);
        }
        idle();
        Intent book = new Intent(App.getContext(), ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_BOOK_ID, "sample")
                .putExtra(ReaderActivity.EXTRA_BOOK_PATH, new BookRepository().findDownload("sample", "book.epub").getPath())
                .putExtra(ReaderActivity.EXTRA_CACHED, true);
        ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, book).setup().get();
        show("reader", reader);
        ListView contents = reader.findViewById(R.id.reader_navigation);
        contents.performItemClick(contents.getChildAt(0), 0, 0);
        show("chapter", reader);
    }

    /**
     * Under Robolectric the main looper runs queued work only when it is idled, so this pumps it
     * every 10 ms for a fixed 3 seconds and then returns. Anything that completes after that
     * window is not waited for, unlike a device, whose looper runs all the time.
     */
    private static void idle() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void show(String name, Activity activity) throws Exception {
        idle();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + texts(screen));
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            texts.append(((TextView) view).getText()).append(" | ");
        } else if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
