/*
 * Serves a book stored as a zip archive: openZip opens the archive once and scans its entries for
 * toc.ncx or toc.xhtml, turning the first table of contents it can parse into navigation items and
 * spine items. openResource maps a reader URL to an entry name by stripping the per-book base URL,
 * finds the entry exactly or else case-insensitively, and returns its raw stream or a decrypted
 * copy held in memory. updateNavigation merges navigation supplied from outside into the parsed
 * items, rebuilds the spine list and, when needed, saves sized spine items to the repository.
 * Other methods use zipFile without null checks, so openZip must succeed before them.
 */
package velvitro.reader.reader.base.content.provider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import timber.log.Timber;
import velvitro.reader.library.model.BookRepository;
import velvitro.reader.library.model.entity.SpineItem;
import velvitro.reader.reader.base.toc.NcxEntry;
import velvitro.reader.reader.base.toc.NcxParser;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationContent.model.NavigationItem;
import velvitro.reader.utils.AppStorage;
import velvitro.reader.utils.analytics.Logger;
import velvitro.reader.utils.crypto.Decryptor;
import velvitro.reader.utils.security.CryptoKeys;

import org.apache.commons.io.IOUtils;

public class ZipContentProvider implements ContentProvider {

  /**
   * Set by openZip only when null; attachZip replaces it.
   */
  private ZipFile zipFile;
  private String baseUrl;
  private ArrayList<NavigationItem> navigationItems;
  private ArrayList<SpineItem> spineItems;
  private ArrayList<String> spineHrefs;
  /**
   * Name of the table-of-contents entry that was parsed; needsDecryption compares URLs against it.
   */
  private String tocEntryName;
  private String bookId;
  private boolean encrypted;
  private ReaderView view;
  private BookRepository bookRepository;


  public ZipContentProvider(ReaderView view, boolean encrypted) {
    this.navigationItems = new ArrayList<>();
    this.spineItems = new ArrayList<>();
    this.spineHrefs = new ArrayList<>();
    this.tocEntryName = "";
    this.encrypted = encrypted;
    this.view = view;
    this.bookRepository = new BookRepository();
    this.bookId = view.getState().getBookId();
    // The book id comes from the view state at construction, so the view must already hold it.
    baseUrl = "file://" + AppStorage.getBooksDirectory().getAbsolutePath() + "/" + bookId;
  }


  @Override
  public synchronized boolean openZip(String bookPath) {
    try {
      // A second openZip reuses the archive; readTocEntries runs again, but parseToc does nothing
      // once navigation items exist.
      if (this.zipFile == null) {
        zipFile = new ZipFile(bookPath);
      }
      readTocEntries();
    } catch (IOException ioException) {
      Timber.e(ioException);
      Logger.logError(ioException);
      view.showError(ioException.getLocalizedMessage());
      return false;
    }
    Timber.d("book copy");
    return true;
  }

  private void readTocEntries() {
    Enumeration<? extends ZipEntry> zipEntryEnum = zipFile.entries();

    while (zipEntryEnum.hasMoreElements()) {
      ZipEntry zipEntry = zipEntryEnum.nextElement();
      // Matching uses contains, so any entry whose name includes these names qualifies, such as
      // "OEBPS/toc.ncx".
      if (zipEntry.getName().contains("toc.ncx")) {
        parseToc(zipEntry);
      } else if (zipEntry.getName().contains("toc.xhtml")) {
        parseToc(zipEntry);
      }
    }
  }

  @Override
  public synchronized InputStream openResource(String url) {
    try {
      InputStream stream = null;
      Timber.tag(this.getClass().getName())
          .i("getStreamResource %s", url);
      String encUrl = url.replace(baseUrl, "");
      // Example: baseUrl + "/OEBPS/ch1.xhtml" gives encUrl "/OEBPS/ch1.xhtml" and entry
      // "OEBPS/ch1.xhtml"; with no slash, indexOf gives -1 and the whole string is used.
      String entryName = encUrl.substring(encUrl.indexOf("/") + 1);

      if (zipFile.getEntry(entryName) != null) {
        ZipEntry entry = zipFile.getEntry(entryName);
        if (needsDecryption(url)) {
          // Entries to decrypt are read fully into memory first, and their stream closed.
          try (InputStream entryStream = zipFile.getInputStream(entry)) {
            byte[] bytes = IOUtils.toByteArray(entryStream);
            stream = decryptBytes(bytes);
          }
        } else {
          stream = zipFile.getInputStream(entry);
        }
      } else {
        // Fallback when the exact name is absent: the first entry that matches ignoring case is
        // used.
        Enumeration<? extends ZipEntry> zipEntryEnum = zipFile.entries();
        while (zipEntryEnum.hasMoreElements()) {
          ZipEntry zipEntry = zipEntryEnum.nextElement();
          if (entryName.equalsIgnoreCase(zipEntry.getName())) {
            if (needsDecryption(url)) {
              try (InputStream entryStream = zipFile.getInputStream(zipEntry)) {
                byte[] bytes = IOUtils.toByteArray(entryStream);
                stream = decryptBytes(bytes);
              }
            } else {
              stream = zipFile.getInputStream(zipEntry);
            }
            break;
          }
        }
      }
      // Null when no entry matches or when a decrypted entry is empty.
      return stream;
    } catch (IOException ioException) {
      Timber.e(ioException);
      view.showError(ioException.getLocalizedMessage());
      view.onResourceError();
      return null;
    }
  }

  /**
   * validamos si necesita descifrarse
   */
  private boolean needsDecryption(String url) {
    // The encrypted flag makes this return false; otherwise tables of contents other than the
    // parsed one return true, content.opf and container.xml return false, and all other URLs
    // return true.
    if (encrypted) {
      return false;
    } else if (url.contains("toc.ncx") || url.contains("toc.xhtml")) {
      // Example: ".../OEBPS/toc.ncx" with tocEntryName "OEBPS/toc.ncx" returns false.
      return !url.endsWith(this.tocEntryName);
    } else if (!url.contains("content.opf") && !url.contains("container.xml")) {
      return true;
    }
    return false;
  }

  /**
   * parseToc reads navigationItems that conforms the toc of the different versions of the epubs
   *
   * @param zipEntryToParse toc we are going to process
   */
  private void parseToc(ZipEntry zipEntryToParse) {
    // Only the first table of contents that yields items is used; a parse failure is logged,
    // leaves the list empty and lets a later entry try.
    if (navigationItems.isEmpty()) {
      try {
        NcxParser ncxParser = new NcxParser(zipFile.getInputStream(zipEntryToParse));
        navigationItems = new ArrayList<>();
        int i = 0;
        for (NcxEntry entry : ncxParser.getEntries()) {
          NavigationItem item = new NavigationItem();
          item.setPosition(i);
          item.setLabel(entry.getLabel());
          item.setHref(entry.getHref());
          item.setId(entry.getId());
          navigationItems.add(item);
          i++;
          // The fragment is dropped for the spine, so "ch1.xhtml#sec2" becomes "ch1.xhtml", while
          // the navigation item keeps the full href.
          String href = entry.getHref().split("#")[0];
          spineItems.add(bookRepository.createSpineItem(bookId, href));
        }
        tocEntryName = zipEntryToParse.getName();
      } catch (IOException ioException) {
        Timber.e(ioException);
      }
    }
  }

  @Override
  public boolean isFileNotInZip(File file) {
    Enumeration<? extends ZipEntry> zipEntryEnum = zipFile.entries();
    while (zipEntryEnum.hasMoreElements()) {
      ZipEntry zipEntry = zipEntryEnum.nextElement();
      // Suffix match: the first entry name that ends the absolute path returns false.
      if (file.getAbsolutePath().endsWith(zipEntry.getName())) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void attachZip(String bookPath, String href) {
    try {
      // If opening fails, the previous archive stays in use.
      zipFile = new ZipFile(bookPath);
    } catch (IOException ioException) {
      Timber.e(ioException);
    }
  }

  private ByteArrayInputStream decryptBytes(byte[] protectedBytes) {
    // Null or empty input gives null.
    if (protectedBytes != null && protectedBytes.length > 0) {
      String key = CryptoKeys.getInstance().getKey();
      byte[] bytes = Decryptor.decrypt(protectedBytes, key);
      return new ByteArrayInputStream(bytes);
    }
    return null;
  }

  /**
   * Returns the size of the first entry whose name ends with href, 0 when none does, or ZipEntry's
   * -1 when the size is unknown.
   */
  private long getEntrySize(String href) {
    Enumeration<? extends ZipEntry> zipEntryEnum = zipFile.entries();
    while (zipEntryEnum.hasMoreElements()) {
      ZipEntry zipEntry = zipEntryEnum.nextElement();
      if (zipEntry.getName().endsWith(href)) {
        return zipEntry.getSize();
      }
    }
    return 0;
  }

  @Override
  public void updateNavigation(ArrayList<NavigationItem> navitems) {
    // Sized spine items are built and saved only when the flag is set or the repository has none
    // for this book; merging always happens.
    if (encrypted || bookRepository.findSpineItems(bookId).isEmpty()) {
      buildSpineItems(navitems);
    }
    mergeNavigation(navitems);
  }

  @Override
  public ArrayList<NavigationItem> getNavigationItems() {
    return navigationItems;
  }

  @Override
  public ArrayList<SpineItem> getSpineItems() {
    return spineItems;
  }

  private void mergeNavigation(ArrayList<NavigationItem> navitems) {
    for (NavigationItem navitem : navitems) {
      for (NavigationItem item : navigationItems) {
        // Prefix match: a parsed "ch1.xhtml#p2" takes fields from an incoming "ch1.xhtml". Only
        // empty fields, or position 0, are filled.
        if (item.getHref().startsWith(navitem.getHref())) {
          if (item.getId().isEmpty()) {
            item.setId(navitem.getId());
          }
          if (item.getTitle().isEmpty()) {
            item.setTitle(navitem.getTitle());
          }
          if (item.getPosition() == 0) {
            item.setPosition(navitem.getPosition());
          }
          if (item.getHref().isEmpty()) {
            item.setHref(navitem.getHref());
          }
          if (item.getDescription().isEmpty()) {
            item.setDescription(navitem.getDescription());
          }
        }
      }
    }

    // The parsed spine list is replaced by one item per incoming navigation item, in their order.
    spineItems = new ArrayList<>();
    for (NavigationItem item : navitems) {
      String href = item.getHref().split("#")[0];
      spineItems.add(bookRepository.createSpineItem(bookId, href));
    }

  }

  private void buildSpineItems(ArrayList<NavigationItem> navitems) {
    List<SpineItem> newItems = new ArrayList<>();
    long totalSize = 0;
    // The total is summed first so each item's progress is its share: sizes 100 and 300 give 0.25
    // and 0.75. With a total of 0, progress is left unset.
    for (NavigationItem navItem : navitems) {
      totalSize += getEntrySize(navItem.getHref());
    }
    for (NavigationItem navItem : navitems) {
      SpineItem item = new SpineItem();
      item.setBookId(bookId);
      item.setTitle(navItem.getTitle());
      item.setHref(navItem.getHref());
      item.setPath(navItem.getHref());
      item.setSize(getEntrySize(navItem.getHref()));
      if (totalSize > 0) {
        item.setProgress((double) item.getSize() / totalSize);
      }
      newItems.add(item);
    }
    bookRepository.saveSpineItems(newItems);
  }

}
