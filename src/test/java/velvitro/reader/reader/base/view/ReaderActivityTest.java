package velvitro.reader.reader.base.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import es.velvitro.artai.R;
import velvitro.reader.base.view.App;
import velvitro.reader.utils.AppStorage;

@RunWith(RobolectricTestRunner.class)
public class ReaderActivityTest {

    @Test
    public void readsChapterOfCachedSample() throws Exception {
        File dir = new File(AppStorage.getBooksDirectory(), "sample");
        FileUtils.copyDirectory(new File("stubs/data/books/sample"), dir);
        Intent intent = new Intent(App.getContext(), ReaderActivity.class)
                .putExtra(ReaderActivity.EXTRA_BOOK_ID, "sample")
                .putExtra(ReaderActivity.EXTRA_BOOK_PATH, new File(dir, "book.epub").getPath())
                .putExtra(ReaderActivity.EXTRA_CACHED, true);
        ReaderActivity activity = Robolectric.buildActivity(ReaderActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.reader_navigation);
        assertEquals("Chapter 1", list.getAdapter().getItem(0));
        assertEquals("Chapter 2", list.getAdapter().getItem(1));
        assertNotNull(((ImageView) activity.findViewById(R.id.reader_cover)).getDrawable());
        list.performItemClick(null, 0, 0);
        TextView text = activity.findViewById(R.id.reader_text);
        assertTrue(text.getText().toString().contains("The tide came in slowly"));
    }
}
