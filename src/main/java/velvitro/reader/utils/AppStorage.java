/*
 * Books live in a "books" folder under the app's private files directory; this class does not
 * create the folder.
 */
package velvitro.reader.utils;

import java.io.File;

import velvitro.reader.base.view.App;

public class AppStorage {

    public static File getBooksDirectory() {
        return new File(App.getContext().getFilesDir(), "books");
    }
}
