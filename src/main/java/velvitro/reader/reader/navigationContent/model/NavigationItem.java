/*
 * Mutable table-of-contents item. Its string fields start as "" rather than null and its position
 * starts at 0, so the getters return non-null strings until a setter is passed null.
 * ReaderActivity reads only the label, for its list, and the href, to open a file.
 */
package velvitro.reader.reader.navigationContent.model;

public class NavigationItem {

    private int position;
    private String label = "";
    private String href = "";
    private String id = "";
    private String title = "";
    private String description = "";

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
