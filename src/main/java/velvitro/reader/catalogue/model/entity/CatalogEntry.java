/*
 * Read-only catalogue section with no setters, so its fields come only from converting the catalog
 * response. CatalogAdapter shows its title as a header row, followed by one row per record.
 */
package velvitro.reader.catalogue.model.entity;

import java.util.List;

import velvitro.reader.catalogue.model.network.response.NetworkCatalogEntry;

/**
 * A section of the catalogue: its title, the link to all its results and the records it shows.
 */
public class CatalogEntry {

    private String title;
    private String link;
    private List<NetworkCatalogEntry> records;

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public List<NetworkCatalogEntry> getRecords() {
        return records;
    }
}
