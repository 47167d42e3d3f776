/*
 * Shape of a book's record.json as Gson reads it: a title, a format name, and nested content
 * holding a rendition with its root, media type and cover href.
 */
package velvitro.reader.library.model.entity;

import velvitro.reader.library.model.data.format.BookFormat;

public class BookRecord {

    private String title;
    private String format;
    private Content content;

    public String getTitle() {
        return title;
    }

    public BookFormat getFormat() {
        // Returns a new BookFormat on each call, or null when the JSON has no format.
        return format != null ? new BookFormat(format) : null;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private Rendition rendition;

        public Rendition getRendition() {
            return rendition;
        }
    }

    /**
     * Nested under content; each of its fields is null when the JSON leaves it out.
     */
    public static class Rendition {
        private String root;
        private String mediaType;
        private String coverHref;

        public String getRoot() {
            return root;
        }

        public String getMediaType() {
            return mediaType;
        }

        public String getCoverHref() {
            return coverHref;
        }
    }
}
