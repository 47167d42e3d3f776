/*
 * Holds the open book's id and derives its directory as the books directory plus the id. The path
 * is recomputed on every call to getBookDirectory.
 */
package velvitro.reader.reader.base.view;

import java.io.File;

import velvitro.reader.utils.AppStorage;

public class ReaderState {

    private final String bookId;

    public ReaderState(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookDirectory() {
        return new File(AppStorage.getBooksDirectory(), bookId).getPath();
    }
}
