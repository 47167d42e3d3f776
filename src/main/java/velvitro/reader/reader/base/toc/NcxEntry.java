/*
 * Immutable table-of-contents entry built by NcxParser: an element id, the href it points to and
 * its trimmed label, all fixed at construction.
 */
package velvitro.reader.reader.base.toc;

public class NcxEntry {

    private final String id;
    private final String href;
    private final String label;

    public NcxEntry(String id, String href, String label) {
        this.id = id;
        this.href = href;
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getHref() {
        return href;
    }

    public String getLabel() {
        return label;
    }
}
