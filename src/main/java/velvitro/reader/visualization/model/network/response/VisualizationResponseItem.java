package velvitro.reader.visualization.model.network.response;

public class VisualizationResponseItem {

    private String id;
    private String recordId;
    private String historyId;
    private String title;
    private String author;
    private String thumbnail;
    private String format;
    private long date;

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
