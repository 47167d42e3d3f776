/*
 * Opens one book at a time for a reader view and passes most later queries to that book's content
 * provider. openBook clears the provider, then loadBook looks up the book's record, builds a
 * zip-backed or direct provider, shows the cover, opens the book file and tells the view when the
 * book is ready. Navigation, spine and file checks use the provider built then, so openBook must
 * run before them. Spine lookups try repository data before the provider's list, and
 * downloadSpineItem fetches a spine part and hands it to the provider.
 */
package velvitro.reader.reader.base.content;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import velvitro.reader.library.model.BookDownloader;
import velvitro.reader.library.model.BookRepository;
import velvitro.reader.library.model.entity.BookModel;
import velvitro.reader.library.model.entity.BookRecord;
import velvitro.reader.library.model.entity.SpineItem;
import velvitro.reader.reader.base.content.provider.ContentProvider;
import velvitro.reader.reader.base.content.provider.DirectContentProvider;
import velvitro.reader.reader.base.content.provider.ZipContentProvider;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationContent.model.NavigationItem;
import velvitro.reader.utils.ReaderApp;
import velvitro.reader.utils.Statistics;
import velvitro.reader.utils.TextMatcher;
import velvitro.reader.utils.Tracker;
import velvitro.reader.utils.analytics.Analytics;
import velvitro.reader.utils.analytics.Logger;
import velvitro.reader.utils.network.download.DownloadStatus;

public class BookReader {

  /**
   * Repository lookups all use this id; it starts as "" and closeBook resets it to "".
   */
  private String bookId = "";
  private final ReaderView view;
  /**
   * Path given to the last loadBook call that found a record with a format.
   */
  private String bookFile;
  private ContentProvider contentProvider;
  private final BookRepository bookRepository;

  public BookReader(ReaderView view) {
    this.view = view;
    bookRepository = new BookRepository();
  }

  public void setBookId(String bookId) {
    this.bookId = bookId;
  }

  public String getBookId() {
    return bookId;
  }

  public String getBookTitle() {
    BookRecord book = bookRepository.findRecord(bookId);
    return book != null ? book.getTitle() : "";
  }

  /**
   * Open a book
   */
  public void openBook(String bookId, String bookPath, boolean isCachedBook) {
    this.setBookId(bookId);
    this.contentProvider = null;
    loadBook(bookPath, true, isCachedBook);
  }

  /**
   * The cover is shown at most once: before openZip when a cover href exists, otherwise after
   * openZip returns. A missing record or format shows an empty error and leaves the provider null.
   */
  private void loadBook(String bookPath, boolean loadCover, boolean isCachedBook) {
    Timber.d("processBook Book Folder");
    Analytics.getInstance().logEvent("reader_open_readium_reader");
    Logger.logDirectory(view.getState().getBookDirectory());
    BookRecord book = bookRepository.findRecord(bookId);
    if (book != null && book.getFormat() != null) {
      Logger.logInfo("LoadBook Format ", book.getFormat().toString());
      this.bookFile = bookPath;
      this.view.setContentRoot(getContentRoot());
      this.contentProvider = createContentProvider(book, isCachedBook);
      //shows cover during opening
      if (loadCover && getCoverHref() != null) {
        view.showCover(getCoverHref());
        loadCover = false;
      }
      // onBookReady follows only a successful open; on failure the zip provider reports the error
      // to the view itself.
      boolean opened = contentProvider.openZip(bookPath);
      if (loadCover) {
        view.showCover(getCoverHref());
      }
      if (opened) {
        view.onBookReady();
      }
    } else {
      view.showError("");
    }
  }

  private ContentProvider createContentProvider(BookRecord book, boolean isCachedBook) {
    // openBook clears the provider, so each opened book gets its own; that book's isCachedBook
    // value and format flags decide its type.
    if (this.contentProvider == null) {
      this.contentProvider = isCachedBook ?
          new ZipContentProvider(view, book.getFormat().isProtected() || book.getFormat().isEncrypted()) :
          new DirectContentProvider(view, book.getFormat().isEncrypted());

    }
    return contentProvider;
  }

  public ArrayList<NavigationItem> getNavigationItems() {
    return contentProvider.getNavigationItems();
  }

  public List<SpineItem> getSpineItems() {
    return contentProvider.getSpineItems();
  }

  /**
   * Returns the spine item whose href is contained in the given href and is closest to it,
   * looking first in the repository and then in the content provider.
   */
  public SpineItem findSpineItem(String href) {
    if (href == null) {
      return null;
    }
    SpineItem item = null;
    // Only matches with a distance below 20 are kept, and a later match must be strictly closer,
    // so on a tie the first match wins.
    int distance = 20;

    //first with repo info
    List<SpineItem> repoItems = bookRepository.findSpineItems(bookId);
    for (SpineItem repoItem : repoItems) {
      if (repoItem != null && href.contains(repoItem.getHref())) {
        int hrefDistance = TextMatcher.distance(href, repoItem.getHref());
        if (hrefDistance < distance) {
          distance = hrefDistance;
          item = repoItem;
        }
      }
    }

    // The provider's list is searched only when the repository gave no match, and distance is then
    // still 20.
    if (item == null) {

      List<SpineItem> spineItems = getSpineItems();

      for (SpineItem spineItem : spineItems) {
        if (spineItem != null && href.contains(spineItem.getHref())) {
          int hrefDistance = TextMatcher.distance(href, spineItem.getHref());
          if (hrefDistance < distance) {
            distance = hrefDistance;
            item = spineItem;
          }
        }
      }
    }
    return item;
  }

  /**
   * A download starts only when findSpineItem matches and the repository has no download for that
   * spine path. When it finishes, the provider attaches the downloaded file with the original
   * href; errors and progress are ignored.
   */
  public void downloadSpineItem(final String href) {
    final SpineItem spineItem = findSpineItem(href);
    if (spineItem == null) {
      return;
    }
    final String spinePath = spineItem.getPath();

    if (bookRepository.findDownload(bookId, spinePath) == null) {
      bookRepository.download(bookId, spinePath, new BookDownloader.Listener() {

        @Override
        public void onDownloaded(String spinePath) {
          contentProvider.attachZip(spinePath, href);
        }

        @Override
        public void onError(String message) {

        }

        @Override
        public void onProgress(DownloadStatus status) {

        }
      });
    }
  }

  /**
   * next spine to download
   */
  public String getNextSpineHref(String href) {
    // Matching ignores case. Returns "" when href is not found or matches the last item, e.g.
    // with 5 items indexes 0 to 3 yield a next href.
    for (int i = 0; i < contentProvider.getSpineItems().size(); i++) {
      // The spine list is fetched again on every access, and a match on the last index is skipped,
      // so the loop ends with "".
      if (href.equalsIgnoreCase(contentProvider.getSpineItems().get(i).getHref()) && i < contentProvider.getSpineItems().size() - 1) {
        return contentProvider.getSpineItems().get(i + 1).getHref();
      }
    }
    return "";
  }

  public boolean isFileInBook(File file) {
    return contentProvider.isFileNotInZip(file);
  }

  public void setNavigationItems(ArrayList<NavigationItem> navigationItems) {
    contentProvider.updateNavigation(navigationItems);
  }

  public ContentProvider getContentProvider() {
    return contentProvider;
  }

  public BookModel getBookModel() {
    return bookRepository.getBookModel(bookId);
  }

  /**
   * Close a book
   */
  public void closeBook() {

    // The tracker event is always sent, but the statistics event only when settings enable
    // tracking. The provider is kept; only the id is cleared.
    Tracker.track(Tracker.Event.READING_EVENT);
    if (ReaderApp.getInstance().getSettings().trackingEnabled) {
      Statistics.track(Statistics.Event.READING_EVENT);
    }

    this.bookId = "";
  }

  public void release() {

  }

  public String getBookFile() {
    return bookFile;
  }

  public String getContentRoot() {
    BookRecord book = bookRepository.findRecord(bookId);
    // Assumes a found record always has content and a rendition.
    return book != null ? book.getContent().getRendition().getRoot() : "";
  }

  public String getMediaType() {
    BookRecord book = bookRepository.findRecord(bookId);
    return book != null ? book.getContent().getRendition().getMediaType() : "";
  }

  /**
   * A bookId of "" still passes this check, so the lookup runs with it.
   */
  private String getCoverHref() {
    if (this.bookId != null) {
      BookRecord book = bookRepository.findRecord(bookId);
      if (book.getContent() != null && book.getContent().getRendition() != null) {
        return book.getContent().getRendition().getCoverHref();
      }
    }
    return null;
  }

}
