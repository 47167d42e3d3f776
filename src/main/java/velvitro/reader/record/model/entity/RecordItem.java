/*
 * Reduces either a catalogue entry or a reading-history entry to the id and title a record list
 * needs. For a history entry the id taken is its record id, not the entry's own id.
 */
package velvitro.reader.record.model.entity;

import velvitro.reader.catalogue.model.network.response.NetworkCatalogEntry;
import velvitro.reader.visualization.model.data.VisualizationEntity;

/**
 * A record of the library's catalogue, as a list entry names it.
 */
public class RecordItem {

    private final String id;
    private final String title;

    public RecordItem(NetworkCatalogEntry entry) {
        this.id = entry.getId();
        this.title = entry.getTitle();
    }

    public RecordItem(VisualizationEntity visualization) {
        this.id = visualization.getRecordId();
        this.title = visualization.getTitle();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
