/*
 * Immutable pair of a book's record and its spine list, as BookRepository.getBookModel reads them;
 * the record is null when record.json is missing.
 */
package velvitro.reader.library.model.entity;

import java.util.List;

public class BookModel {

    public final BookRecord record;
    public final List<SpineItem> spineItems;

    public BookModel(BookRecord record, List<SpineItem> spineItems) {
        this.record = record;
        this.spineItems = spineItems;
    }
}
