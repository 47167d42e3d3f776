package velvitro.reader.reader.base.content;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubs.LibraryServer;
import velvitro.reader.base.view.App;
import velvitro.reader.reader.base.view.ReaderState;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationContent.model.NavigationItem;

@RunWith(RobolectricTestRunner.class)
public class BookReaderTest {

    static class View implements ReaderView {
        ReaderState state;
        BookReader reader;
        String error;
        boolean ready;
        public ReaderState getState() { return state; }
        public void setContentRoot(String root) { }
        public void showCover(String href) { }
        public void onBookReady() { ready = true; }
        public void showError(String message) { error = message; }
        public void onResourceError() { }
    }

    static View open(String id, String path, boolean cached) {
        View view = new View();
        view.state = new ReaderState(id);
        view.reader = new BookReader(view);
        view.reader.openBook(id, path, cached);
        return view;
    }

    // record.json and book.epub of plain chapters OEBPS/c<i>.xhtml
    static String book(String id, String format, String... chapters) throws Exception {
        String dir = new ReaderState(id).getBookDirectory();
        FileUtils.write(new File(dir, "record.json"), "{format:" + format + ",content:{rendition:{root:'OEBPS/'}}}", UTF_8);
        String toc = "<ncx>";
        try (ZipOutputStream zip = new ZipOutputStream(FileUtils.openOutputStream(new File(dir, "book.epub")))) {
            for (int i = 0; i < chapters.length; i++) {
                toc += "<navPoint><text/><content src='c" + i + ".xhtml'/></navPoint>";
                put(zip, "OEBPS/c" + i + ".xhtml", chapters[i]);
            }
            put(zip, "OEBPS/toc.ncx", toc + "</ncx>");
        }
        return dir + "/book.epub";
    }

    static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(UTF_8));
    }

    static String read(View view, String href) throws Exception {
        InputStream in = view.reader.getContentProvider().openResource("file://" + view.state.getBookDirectory() + "/OEBPS/" + href);
        return in != null ? IOUtils.toString(in, UTF_8) : null;
    }

    @Test
    public void epubIsDecryptedOtherFormatsReadAsIs() throws Exception {
        String dir = new ReaderState("sample").getBookDirectory();
        FileUtils.copyDirectory(new File("stubs/data/books/sample"), new File(dir));
        View unpacked = open("sample", dir, false);
        unpacked.reader.getContentProvider().attachZip(dir + "/book.epub", "");
        assertTrue(read(unpacked, "ch1.xhtml").contains("The tide"));
        assertEquals("text", read(open("acsm", book("acsm", "acsm", "text"), true), "c0.xhtml"));
        assertEquals("text", read(open("lcp", book("lcp", "lcp", "text"), true), "c0.xhtml"));
    }

    @Test
    public void openingErrorsReachTheView() throws Exception {
        View view = open("none", "", true);
        assertEquals("", view.error);
        assertFalse(view.ready);
        String epub = book("bad", "epub");
        FileUtils.write(new File(epub), "not a zip", UTF_8);
        view = open("bad", epub, true);
        assertFalse(view.error.isEmpty());
        assertFalse(view.ready);
    }

    @Test
    public void spineItemsAndDownload() throws Exception {
        File data = new File(App.getContext().getCacheDir(), "data");
        try (ZipOutputStream zip = new ZipOutputStream(FileUtils.openOutputStream(new File(data, "books/s/c3.zip")))) {
            put(zip, "OEBPS/c3.xhtml", "three");
        }
        View view = open("s", book("s", "lcp", "a", "b", "c"), true);
        BookReader reader = view.reader;
        FileUtils.write(new File(view.state.getBookDirectory(), "spine.json"), "[{href:'c3.xhtml',path:'c3.zip'},{href:'c0.xhtml',path:'p0'}]", UTF_8);
        assertEquals("p0", reader.findSpineItem("OEBPS/c0.xhtml").getPath());
        assertEquals("c1.xhtml", reader.findSpineItem("OEBPS/c1.xhtml").getPath());
        assertNull(reader.findSpineItem("0123456789/0123456789/c1.xhtml"));
        assertEquals("c1.xhtml", reader.getNextSpineHref("c0.xhtml"));
        assertEquals("", reader.getNextSpineHref("c1.xhtml"));

        LibraryServer server = LibraryServer.start(0, data);
        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("server_url", server.getUrl()).commit();
        reader.downloadSpineItem("c3.xhtml");
        for (long end = System.currentTimeMillis() + 9000; read(view, "c3.xhtml") == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        server.stop();
        assertEquals("three", read(view, "c3.xhtml"));
    }

    @Test
    public void updateNavigationSharesProgressAndMerges() throws Exception {
        View view = open("n", book("n", "lcp", "a".repeat(100), "b".repeat(300)), true);
        ArrayList<NavigationItem> items = new ArrayList<>();
        for (String href : new String[]{"c0.xhtml", "c1.xhtml"}) {
            NavigationItem item = new NavigationItem();
            item.setHref(href);
            item.setId("i");
            item.setTitle("t");
            item.setDescription(href);
            items.add(item);
        }
        view.reader.setNavigationItems(items);
        String spine = FileUtils.readFileToString(new File(view.state.getBookDirectory(), "spine.json"), UTF_8);
        assertTrue(spine.contains("\"progress\":0.25") && spine.contains("\"progress\":0.75"));
        NavigationItem merged = view.reader.getNavigationItems().get(1);
        assertEquals("i t c1.xhtml", merged.getId() + " " + merged.getTitle() + " " + merged.getDescription());
    }
}
