/*
 * One content file of a book as stored in spine.json: its href and path, its title, its size in
 * bytes, and its share of the book's total size.
 */
package velvitro.reader.library.model.entity;

public class SpineItem {

    private String bookId;
    private String href;
    private String path;
    private String title;
    /**
     * Size in bytes, taken from File.length, so a file missing on disk gives 0.
     */
    private long size;
    /**
     * This item's size divided by the sum of all items' sizes, so it lies between 0 and 1; for
     * example, 100 of 400 bytes gives 0.25.
     */
    private double progress;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
