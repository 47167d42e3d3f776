/*
 * Room table row for the history, reusing the server item's fields with id as the primary key.
 * Room builds rows through the first constructor, whose parameter names match the inherited
 * fields. The second constructor, hidden from Room, copies a server item field by field into that
 * first constructor.
 */
package velvitro.reader.visualization.model.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;

import velvitro.reader.visualization.model.network.response.VisualizationResponseItem;

/**
 * A stored entry of the reading history.
 */
@Entity(primaryKeys = "id")
public class VisualizationEntity extends VisualizationResponseItem {

    public VisualizationEntity(@NonNull String id, String recordId, String historyId, String title,
                               String author, String thumbnail, String format, long date) {
        this.id = id;
        this.recordId = recordId;
        this.historyId = historyId;
        this.title = title;
        this.author = author;
        this.thumbnail = thumbnail;
        this.format = format;
        this.date = date;
    }

    @Ignore
    public VisualizationEntity(VisualizationResponseItem item) {
        this(item.getId(), item.getRecordId(), item.getHistoryId(), item.getTitle(), item.getAuthor(),
                item.getThumbnail(), item.getFormat(), item.getDate());
    }
}
