/*
 * Read-only record with no setters. CatalogAdapter shows it as its title and author joined by a
 * dash, and hands it back to the view on click.
 */
package velvitro.reader.catalogue.model.network.response;

/**
 * A record of a catalogue section, as the library server sends it.
 */
public class NetworkCatalogEntry {

    private String id;
    private String title;
    private String author;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }
}
