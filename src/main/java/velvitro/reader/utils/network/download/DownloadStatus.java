/*
 * Immutable progress snapshot of a download: the bytes done so far and the total bytes.
 */
package velvitro.reader.utils.network.download;

public class DownloadStatus {

    public final long bytesDone;
    public final long totalBytes;

    public DownloadStatus(long bytesDone, long totalBytes) {
        this.bytesDone = bytesDone;
        this.totalBytes = totalBytes;
    }
}
