/*
 * Screen that opens one book and shows it file by file. onCreate builds a ReaderState from the
 * intent's book id and asks BookReader to open the book with the intent's path and cached flag;
 * the reader reports back through the ReaderView methods. The contentRoot and coverHref it is
 * given are read only inside onBookReady and its click handler. onBookReady lists the navigation
 * labels, and a tap either asks the reader to download that spine item or loads the file from the
 * book directory and shows it as HTML. The book is closed when the activity is destroyed.
 */
package velvitro.reader.reader.base.view;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

import es.velvitro.artai.R;
import velvitro.reader.reader.base.content.BookReader;
import velvitro.reader.reader.navigationContent.model.NavigationItem;

public class ReaderActivity extends AppCompatActivity implements ReaderView {

    /**
     * Intent extra keys under which callers pass the book id, the book's path and whether it is
     * cached.
     */
    public static final String EXTRA_BOOK_ID = "book_id";
    public static final String EXTRA_BOOK_PATH = "book_path";
    public static final String EXTRA_CACHED = "book_cached";

    private ReaderState state;
    private BookReader reader;
    private String contentRoot;
    private String coverHref;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader);
        text = findViewById(R.id.reader_text);
        // The state is built before the reader, so getState already answers if BookReader calls it
        // while opening.
        state = new ReaderState(getIntent().getStringExtra(EXTRA_BOOK_ID));
        reader = new BookReader(this);
        // When the EXTRA_CACHED extra is missing, it counts as false.
        reader.openBook(state.getBookId(), getIntent().getStringExtra(EXTRA_BOOK_PATH),
                getIntent().getBooleanExtra(EXTRA_CACHED, false));
    }

    @Override
    public ReaderState getState() {
        return state;
    }

    @Override
    public void setContentRoot(String contentRoot) {
        this.contentRoot = contentRoot;
    }

    // read once the book is open
    @Override
    public void showCover(String href) {
        coverHref = href;
    }

    @Override
    public void onBookReady() {
        // With no cover href reported, the cover view keeps what the layout gives it.
        if (coverHref != null) {
            ((ImageView) findViewById(R.id.reader_cover)).setImageBitmap(BitmapFactory.decodeStream(open(coverHref)));
        }
        // Labels are added in getNavigationItems order, so a list position indexes the same item
        // in the click handler.
        ArrayAdapter<String> labels = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (NavigationItem item : reader.getNavigationItems()) {
            labels.add(item.getLabel());
        }
        ListView navigation = findViewById(R.id.reader_navigation);
        navigation.setAdapter(labels);
        navigation.setOnItemClickListener((parent, view, position, id) -> {
            // Any #fragment is dropped, so "text/ch1.xhtml#s2" opens "text/ch1.xhtml". The file is
            // looked up as book directory, then contentRoot, then href.
            String href = reader.getNavigationItems().get(position).getHref().split("#")[0];
            // true when the file is NOT in the book
            if (reader.isFileInBook(new File(state.getBookDirectory(), contentRoot + href))) {
                // In this branch the item is requested for download and nothing is displayed yet.
                reader.downloadSpineItem(href);
                return;
            }
            // try-with-resources closes the stream, and a null stream just clears the text.
            try (InputStream in = open(href)) {
                // The whole file is read as UTF-8 and turned into styled text by legacy HTML
                // parsing.
                text.setText(in != null ? Html.fromHtml(IOUtils.toString(in, UTF_8), Html.FROM_HTML_MODE_LEGACY) : "");
            } catch (IOException e) {
                showError(e.getLocalizedMessage());
            }
        });
    }

    private InputStream open(String href) {
        return reader.getContentProvider().openResource("file://" + state.getBookDirectory() + "/" + contentRoot + href);
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResourceError() {
        // A failed resource leaves the page blank.
        text.setText("");
    }

    @Override
    protected void onDestroy() {
        // The reader closes the book before the activity's own teardown runs.
        reader.closeBook();
        super.onDestroy();
    }
}
