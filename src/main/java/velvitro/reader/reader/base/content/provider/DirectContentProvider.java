/*
 * Serves a book that is already unpacked into a folder. openZip scans the folder for a toc.ncx or
 * toc.xhtml and builds the navigation and spine lists from it. openResource reads files by URL and
 * decrypts those that are not exempt, and attachZip unpacks more files into the same folder.
 * updateNavigation merges the reader's navigation list into its own and may save a new spine.json
 * with size-based progress. openZip must run first, because it sets directory, which the other
 * methods resolve paths against.
 */
package velvitro.reader.reader.base.content.provider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;

import timber.log.Timber;
import velvitro.reader.library.model.BookRepository;
import velvitro.reader.library.model.entity.SpineItem;
import velvitro.reader.reader.base.toc.NcxEntry;
import velvitro.reader.reader.base.toc.NcxParser;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationContent.model.NavigationItem;
import velvitro.reader.utils.crypto.Decryptor;
import velvitro.reader.utils.security.CryptoKeys;

/**
 * ZipContentProvider's rules for a book unpacked in a directory.
 */
public class DirectContentProvider implements ContentProvider {

  private final ReaderView view;
  /**
   * When true, resources are returned as read, with no decryption.
   */
  private final boolean encrypted;
  private final String bookId;
  private final BookRepository bookRepository = new BookRepository();
  private File directory;
  /**
   * The parsed table of contents; null when none was found, and then updateNavigation measures
   * file sizes from the book folder.
   */
  private File tocFile;
  private ArrayList<NavigationItem> navigationItems = new ArrayList<>();
  private ArrayList<SpineItem> spineItems = new ArrayList<>();

  public DirectContentProvider(ReaderView view, boolean encrypted) {
    this.view = view;
    this.encrypted = encrypted;
    // The book id is read only once, so the view's state must already hold it when this object is
    // built.
    bookId = view.getState().getBookId();
  }

  @Override
  public boolean openZip(String bookDirectory) {
    directory = new File(bookDirectory);
    if (!directory.isDirectory()) {
      view.showError("no directory " + bookDirectory);
      return false;
    }
    // Walks every file in the folder and its subfolders, with no extension filter. Once one toc
    // file yields entries, later matches are skipped; a toc file that yields no entries leaves the
    // list empty, so the next match is tried.
    for (File file : FileUtils.listFiles(directory, null, true)) {
      if (navigationItems.isEmpty() && file.getName().matches("toc\\.(ncx|xhtml)")) {
        try (InputStream in = new FileInputStream(file)) {
          for (NcxEntry entry : new NcxParser(in).getEntries()) {
            NavigationItem item = new NavigationItem();
            // Positions count up from 0 in the order the toc lists its entries.
            item.setPosition(navigationItems.size());
            item.setLabel(entry.getLabel());
            item.setHref(entry.getHref());
            item.setId(entry.getId());
            navigationItems.add(item);
            // The spine entry drops any fragment, so chapter1.xhtml#sec2 becomes chapter1.xhtml.
            spineItems.add(bookRepository.createSpineItem(bookId, entry.getHref().split("#")[0]));
          }
          tocFile = file;
        } catch (IOException ioException) {
          Timber.e(ioException);
        }
      }
    }
    // A folder without any toc file still counts as opened, with empty lists.
    return true;
  }

  @Override
  public InputStream openResource(String url) {
    try {
      File file = new File(directory, url.replace("file://" + view.getState().getBookDirectory(), ""));
      byte[] bytes = FileUtils.readFileToByteArray(file);
      // The toc file, content.opf and container.xml stay plain, because matches needs the whole
      // file name to equal one of the two names. Every other file is decrypted with the key from
      // CryptoKeys unless the book is flagged encrypted.
      boolean plain = encrypted || file.equals(tocFile) || file.getName().matches("content\\.opf|container\\.xml");
      return new ByteArrayInputStream(plain ? bytes : Decryptor.decrypt(bytes, CryptoKeys.getInstance().getKey()));
    } catch (IOException ioException) {
      Timber.e(ioException);
      view.showError(ioException.getLocalizedMessage());
      view.onResourceError();
      // The caller gets null only after the view has been told about the failure.
      return null;
    }
  }

  @Override
  public boolean isFileNotInZip(File file) {
    // With the book unpacked, a file is missing from the book exactly when it is missing on disk.
    return !file.exists();
  }

  @Override
  public void attachZip(String bookPath, String href) {
    try (ZipFile zip = new ZipFile(bookPath)) {
      for (ZipEntry entry : Collections.list(zip.entries())) {
        // Directory entries are skipped because copying a file creates its parent folders as
        // needed; entry names containing ".." are not extracted.
        if (!entry.isDirectory() && !entry.getName().contains("..")) {
          // A file that already exists with the same name is overwritten.
          FileUtils.copyInputStreamToFile(zip.getInputStream(entry), new File(directory, entry.getName()));
        }
      }
    } catch (IOException ioException) {
      Timber.e(ioException);
    }
  }

  @Override
  public void updateNavigation(ArrayList<NavigationItem> navitems) {
    // Spine metadata is rebuilt when the book is encrypted or when no spine is stored yet;
    // otherwise the saved spine.json is left alone.
    if (encrypted || bookRepository.findSpineItems(bookId).isEmpty()) {
      List<SpineItem> newItems = new ArrayList<>();
      long totalSize = 0;
      File tocDirectory = tocFile != null ? tocFile.getParentFile() : directory;
      for (NavigationItem navItem : navitems) {
        SpineItem item = bookRepository.createSpineItem(bookId, navItem.getHref());
        item.setTitle(navItem.getTitle());
        // Sizes are measured relative to the toc file's folder, and a missing file measures 0
        // bytes.
        item.setSize(new File(tocDirectory, navItem.getHref()).length());
        totalSize += item.getSize();
        newItems.add(item);
      }
      for (SpineItem item : newItems) {
        // Each item gets its share of the total: sizes 100 and 300 give 0.25 and 0.75. When the
        // total is 0, every progress is 0 and no division takes place.
        item.setProgress(totalSize > 0 ? (double) item.getSize() / totalSize : 0);
      }
      bookRepository.saveSpineItems(newItems);
    }
    spineItems = new ArrayList<>();
    for (NavigationItem navitem : navitems) {
      // Matches by href prefix, so one reader item can fill several of this object's items; for
      // example, ch1.xhtml matches ch1.xhtml#a and ch1.xhtml#b.
      for (NavigationItem item : navigationItems) {
        if (item.getHref().startsWith(navitem.getHref())) {
          item.setId(ifEmpty(item.getId(), navitem.getId()));
          item.setTitle(ifEmpty(item.getTitle(), navitem.getTitle()));
          item.setDescription(ifEmpty(item.getDescription(), navitem.getDescription()));
          // A position of 0 is read as unset, so the first item also takes the reader's position.
          item.setPosition(item.getPosition() == 0 ? navitem.getPosition() : item.getPosition());
        }
      }
      // The spine list is rebuilt from the reader's items, one entry per item with the fragment
      // dropped, so items that point into the same file give repeated entries.
      spineItems.add(bookRepository.createSpineItem(bookId, navitem.getHref().split("#")[0]));
    }
  }

  private static String ifEmpty(String value, String other) {
    // Only an empty string counts as missing.
    return value.isEmpty() ? other : value;
  }

  @Override
  public ArrayList<NavigationItem> getNavigationItems() {
    return navigationItems;
  }

  @Override
  public ArrayList<SpineItem> getSpineItems() {
    return spineItems;
  }
}
