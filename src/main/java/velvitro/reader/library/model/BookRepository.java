/*
 * Maps a book id and a relative path to a file under AppStorage's books directory. It reads
 * record.json and spine.json from there with Gson and writes spine.json back. Missing or
 * unreadable files become null or an empty list instead of exceptions, so callers must check for
 * null. Downloads are written to the same location that findDownload checks later.
 */
package velvitro.reader.library.model;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;

import timber.log.Timber;
import velvitro.reader.library.model.entity.BookModel;
import velvitro.reader.library.model.entity.BookRecord;
import velvitro.reader.library.model.entity.SpineItem;
import velvitro.reader.utils.AppStorage;

public class BookRepository {

    private final Gson gson = new Gson();

    private File getFile(String bookId, String path) {
        // For example, book 42 with path spine.json maps to the books directory, then 42, then
        // spine.json.
        return new File(new File(AppStorage.getBooksDirectory(), bookId), path);
    }

    private <T> T read(String bookId, String name, Class<T> type) {
        File file = findDownload(bookId, name);
        try {
            // Returns null both when the file does not exist and when reading it fails.
            return file != null ? gson.fromJson(FileUtils.readFileToString(file, StandardCharsets.UTF_8), type) : null;
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }

    public BookRecord findRecord(String bookId) {
        return read(bookId, "record.json", BookRecord.class);
    }

    public List<SpineItem> findSpineItems(String bookId) {
        SpineItem[] items = read(bookId, "spine.json", SpineItem[].class);
        // Arrays.asList gives a fixed-size list: callers can change its items but cannot add or
        // remove any.
        return Arrays.asList(items != null ? items : new SpineItem[0]);
    }

    public File findDownload(String bookId, String path) {
        File file = getFile(bookId, path);
        return file.exists() ? file : null;
    }

    public void download(String bookId, String path, BookDownloader.Listener listener) {
        new BookDownloader().download(bookId, path, getFile(bookId, path), listener);
    }

    public BookModel getBookModel(String bookId) {
        return new BookModel(findRecord(bookId), findSpineItems(bookId));
    }

    public SpineItem createSpineItem(String bookId, String href) {
        SpineItem item = new SpineItem();
        item.setBookId(bookId);
        item.setHref(href);
        // The path starts out equal to the href.
        item.setPath(href);
        return item;
    }

    public void saveSpineItems(List<SpineItem> items) {
        try {
            // The book id comes from the first item, so all items are taken to belong to one book.
            // An empty list writes nothing and leaves any older spine.json in place.
            if (!items.isEmpty()) {
                FileUtils.write(getFile(items.get(0).getBookId(), "spine.json"), gson.toJson(items), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            Timber.e(e);
        }
    }
}
