/*
 * Fetches one book file from the server on a new background thread and streams it into a ".part"
 * file next to the target. The part file is renamed to the target only after the whole body has
 * been read. Every callback is posted to the main looper, so Listener methods always run on the
 * main thread. Each call starts its own thread.
 */
package velvitro.reader.library.model;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.io.FileUtils;

import velvitro.reader.utils.ReaderApp;
import velvitro.reader.utils.network.download.DownloadStatus;

public class BookDownloader {

    public interface Listener {
        void onDownloaded(String localPath);

        void onError(String message);

        void onProgress(DownloadStatus status);
    }

    public void download(String bookId, String path, File target, Listener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // For example, book 42 with path OPS/ch1.xhtml gives the server URL followed by
        // books/42/OPS/ch1.xhtml, so the server URL needs its trailing slash for the parts to
        // join.
        String url = ReaderApp.getInstance().getServerUrl() + "books/" + bookId + "/" + path;
        new Thread(() -> {
            // so a broken download never looks done
            File part = new File(target.getPath() + ".part");
            try {
                URLConnection connection = new URL(url).openConnection();
                try (InputStream in = connection.getInputStream(); OutputStream out = FileUtils.openOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        // The total is the content length from the response header, which is -1
                        // when the server sends none. A new status object per chunk fixes the
                        // values each posted lambda reports.
                        DownloadStatus status = new DownloadStatus(done += n, connection.getContentLengthLong());
                        mainHandler.post(() -> listener.onProgress(status));
                    }
                }
                // FileUtils.moveFile throws if the target already exists; that lands in the catch
                // below and is reported as an error.
                FileUtils.moveFile(part, target);
                mainHandler.post(() -> listener.onDownloaded(target.getAbsolutePath()));
            } catch (IOException e) {
                // Deleting the partial file means the next attempt starts again from zero.
                part.delete();
                mainHandler.post(() -> listener.onError(e.getMessage()));
            }
        }).start();
    }
}
