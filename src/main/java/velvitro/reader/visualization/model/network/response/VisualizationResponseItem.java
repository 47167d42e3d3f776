/*
 * Server history item filled by Gson from matching field names. The fields are protected so that
 * VisualizationEntity's constructor can set them. @NonNull on id meets Room's need for a non-null
 * primary key in the subclass.
 */
package velvitro.reader.visualization.model.network.response;

import androidx.annotation.NonNull;

/**
 * An entry of the user's reading history, as the library server sends it.
 */
public class VisualizationResponseItem {

    @NonNull
    protected String id;
    protected String recordId;
    protected String historyId;
    protected String title;
    protected String author;
    protected String thumbnail;
    protected String format;
    protected long date;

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
