/*
 * Access to a book's content for the reader: open the book from a path, stream a resource by URL,
 * add files from a zip, and keep the navigation and spine lists that updateNavigation rebuilds.
 */
package velvitro.reader.reader.base.content.provider;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

import velvitro.reader.library.model.entity.SpineItem;
import velvitro.reader.reader.navigationContent.model.NavigationItem;

public interface ContentProvider {

    boolean openZip(String bookPath);

    InputStream openResource(String url);

    boolean isFileNotInZip(File file);

    void attachZip(String bookPath, String href);

    void updateNavigation(ArrayList<NavigationItem> navigationItems);

    ArrayList<NavigationItem> getNavigationItems();

    ArrayList<SpineItem> getSpineItems();
}
