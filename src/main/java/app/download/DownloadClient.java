/*
 * Contract for asking a download service to start or cancel an item by its id.
 */
package app.download;

public interface DownloadClient {
    void requestDownload(long itemId);

    void cancelDownload(long itemId);
}
