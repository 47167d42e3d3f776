/*
 * Wraps a format name and answers by case-insensitive comparison: "acsm" counts as protected and
 * "lcp" as encrypted. Each of these two, and "epub", maps to its own icon.
 */
package velvitro.reader.library.model.data.format;

import es.velvitro.artai.R;

/**
 * By name, case ignored: "epub" is the app's own copy, decrypted with its key; "acsm"
 * (Adobe-protected) and "lcp" (own encryption) are read as-is.
 */
public class BookFormat {

    private final String name;

    public BookFormat(String name) {
        this.name = name;
    }

    public boolean isProtected() {
        return "acsm".equalsIgnoreCase(name);
    }

    public boolean isEncrypted() {
        return "lcp".equalsIgnoreCase(name);
    }

    public int getIconResource() {
        // Any other name, or a null one, gives 0, which means no icon resource.
        return "epub".equalsIgnoreCase(name) ? R.drawable.format_epub
                : isProtected() ? R.drawable.format_acsm : isEncrypted() ? R.drawable.format_lcp : 0;
    }

    @Override
    public String toString() {
        return name;
    }
}
