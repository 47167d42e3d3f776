package velvitro.reader.visualization.model.data;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import velvitro.reader.visualization.model.network.response.VisualizationResponseItem;

/**
 * A stored entry of the reading history.
 */
@Entity
public class VisualizationEntity {

    @PrimaryKey
    @NonNull
    private final String id;
    private final String recordId;
    private final String historyId;
    private final String title;
    private final String author;
    private final String thumbnail;
    private final String format;
    private final long date;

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

    @NonNull
    public String getId() {
        return id;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getHistoryId() {
        return historyId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getFormat() {
        return format;
    }

    public long getDate() {
        return date;
    }
}
