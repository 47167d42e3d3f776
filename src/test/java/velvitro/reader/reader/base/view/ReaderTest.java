/*
 * Tests BookReader and ReaderActivity on books placed in the directories that ReaderState gives
 * for each id: either a sample book copied from stubs/data/books or small books zipped here.
 * FakeView records what the reader reports, and read pulls a file through the reader's content
 * provider by its file URL. Only unpackedEpubDownloads starts a LibraryServer; the other tests
 * work from files alone.
 */
package velvitro.reader.reader.base.view;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import es.velvitro.artai.R;
import stubs.LibraryServer;
import velvitro.reader.TestSupport;
import velvitro.reader.base.view.App;
import velvitro.reader.reader.base.content.BookReader;
import velvitro.reader.reader.navigationContent.model.NavigationItem;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    /**
     * The book is opened in the constructor, so checks made right after building a FakeView rely
     * on openBook reporting through showError or onBookReady before it returns.
     */
    static class FakeView implements ReaderView {
        BookReader reader;
        String error;
        boolean ready;
        FakeView(String id, String path, boolean cached) {
            reader = new BookReader(this);
            reader.openBook(id, path, cached);
        }
        public ReaderState getState() { return new ReaderState(reader.getBookId()); }
        public void setContentRoot(String s) { }
        public void showCover(String s) { }
        public void onBookReady() { ready = true; }
        public void showError(String s) { error = s; }
        public void onResourceError() { }
    }

    static File dir(String id) {
        return new File(new ReaderState(id).getBookDirectory());
    }

    /**
     * The format is also used as the book id, so the files land in dir(format). For book("lcp",
     * "a", "bbb", "c") the epub holds c0.xhtml, c1.xhtml and c2.xhtml with those texts, plus a
     * toc.ncx with one navPoint per chapter, in that order.
     */
    static String book(String format, String... chapters) throws Exception {
        // record.json is not strict JSON: its names and the format value are unquoted.
        FileUtils.write(new File(dir(format), "record.json"), "{format:" + format + ",content:{rendition:{}}}", UTF_8);
        File epub = new File(dir(format), "book.epub");
        String toc = "<ncx>";
        try (var zip = new ZipOutputStream(FileUtils.openOutputStream(epub))) {
            for (int i = 0; i < chapters.length; i++) {
                toc += "<navPoint><text/><content src='c" + i + ".xhtml'/></navPoint>";
                zip.putNextEntry(new ZipEntry("c" + i + ".xhtml"));
                zip.write(chapters[i].getBytes(UTF_8));
            }
            zip.putNextEntry(new ZipEntry("toc.ncx"));
            zip.write((toc + "</ncx>").getBytes(UTF_8));
        }
        return epub.getPath();
    }

    static String read(FakeView view, String href) throws Exception {
        // The href is resolved under the book's directory, so "c0.xhtml" becomes a file URL inside
        // dir(id); the bytes are decoded as UTF-8.
        return new String(view.reader.getContentProvider().openResource("file://" + dir(view.reader.getBookId()) + "/" + href).readAllBytes(), UTF_8);
    }

    @Test
    public void showsChapterOfCachedBook() throws Exception {
        FileUtils.copyDirectory(new File("stubs/data/books/sample"), dir("sample"));
        var intent = new Intent(App.getContext(), ReaderActivity.class).putExtra(ReaderActivity.EXTRA_BOOK_ID, "sample")
                .putExtra(ReaderActivity.EXTRA_BOOK_PATH, dir("sample") + "/book.epub").putExtra(ReaderActivity.EXTRA_CACHED, true);
        var activity = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.reader_navigation);
        // The navigation list shows the sample's two chapter titles, and tapping the first loads
        // its text into reader_text.
        assertEquals("Chapter 1", list.getAdapter().getItem(0));
        assertEquals("Chapter 2", list.getAdapter().getItem(1));
        list.performItemClick(null, 0, 0);
        assertTrue(((TextView) activity.findViewById(R.id.reader_text)).getText().toString().contains("The tide"));
    }

    @Test
    public void acsmAndOpeningErrors() throws Exception {
        // An acsm book opened from its zipped epub serves c0.xhtml with its raw text.
        var view = new FakeView("acsm", book("acsm", "text"), true);
        assertEquals("text", read(view, "c0.xhtml"));
        FileUtils.copyDirectory(new File("stubs/data/books/sample"), dir("sample"));
        // The same reader then opens the sample book and serves that book's files.
        view.reader.openBook("sample", dir("sample") + "/book.epub", true);
        assertTrue(read(view, "OEBPS/ch1.xhtml").contains("The tide"));
        view = new FakeView("none", "", true);
        // error.isEmpty() needs a non-null error, so opening with an empty path must call
        // showError, here with an empty message, and must never call onBookReady.
        assertTrue(view.error.isEmpty() && !view.ready);
        book("epub");
        // A book with no chapters, opened through its record.json path instead of the epub, gets a
        // non-empty error.
        view = new FakeView("epub", dir("epub") + "/record.json", true);
        assertFalse(view.error.isEmpty() || view.ready);
    }

    @Test
    public void spineItems() throws Exception {
        BookReader reader = new FakeView("lcp", book("lcp", "a", "bbb", "c"), true).reader;
        // spine.json is written after openBook, and the lookups below still see it.
        File spine = new File(dir("lcp"), "spine.json");
        FileUtils.write(spine, "[{href:'c0.xhtml',path:'p0'}]", UTF_8);
        // The lookup for OEBPS/c0.xhtml finds the entry written for c0.xhtml and returns its path,
        // p0.
        assertEquals("p0", reader.findSpineItem("OEBPS/c0.xhtml").getPath());
        // spine.json lists only c0.xhtml, and the lookup for this c1 href gives null.
        assertNull(reader.findSpineItem("01234567890123456789c1.xhtml"));
        // Next hrefs follow the chapter order c0, c1, c2; after the last one the answer is the
        // empty string.
        assertEquals("c1.xhtml", reader.getNextSpineHref("c0.xhtml"));
        assertEquals("c2.xhtml", reader.getNextSpineHref("c1.xhtml"));
        assertEquals("", reader.getNextSpineHref("c2.xhtml"));

        var items = new ArrayList<NavigationItem>();
        for (String href : new String[]{"c0.xhtml", "c1.xhtml"}) {
            var item = new NavigationItem();
            item.setHref(href);
            item.setId(href);
            item.setDescription("d");
            items.add(item);
        }
        reader.setNavigationItems(items);
        // Setting two navigation items writes progress values 0.25 and 0.75 into spine.json, in
        // that order; each dot in the pattern matches any one character, such as the quote after
        // progress.
        assertTrue(FileUtils.readFileToString(spine, UTF_8).matches(".*progress.:0.25.*progress.:0.75.*"));
        var merged = reader.getNavigationItems().get(1);
        // The item read back keeps the id and the description that were set.
        assertEquals("c1.xhtml d", merged.getId() + " " + merged.getDescription());
    }

    @Test
    public void unpackedEpubDownloads() throws Exception {
        // Only record.json and a spine.json mapping ch1.xhtml to book.epub are present, and the
        // book is opened from its directory as not cached.
        File dir = dir("sample");
        FileUtils.copyFileToDirectory(new File("stubs/data/books/sample/record.json"), dir);
        FileUtils.write(new File(dir, "spine.json"), "[{href:'ch1.xhtml',path:'book.epub'}]", UTF_8);
        var view = new FakeView("sample", dir.getPath(), false);
        // The server starts only after the book is opened, so opening runs without it.
        LibraryServer server = TestSupport.serve(new File("stubs/data"));
        view.reader.downloadSpineItem("ch1.xhtml");
        // downloadSpineItem fetches in the background, and the file appears as OEBPS/ch1.xhtml
        // under the book directory.
        TestSupport.idleUntil(() -> new File(dir, "OEBPS/ch1.xhtml").exists());
        // The server is stopped before the read, so the content comes from the downloaded file.
        server.stop();
        assertTrue(read(view, "OEBPS/ch1.xhtml").contains("The tide"));
    }
}
