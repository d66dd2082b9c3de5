package app.download;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.di.AppComponent2;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

/**
 * Hands My Library downloads to the download service (DownloadService, through a
 * DownloadServiceClient bound on first use): items are started by their key or, for a whole
 * account, every item queued for download; they are stopped by id or by the listener that
 * follows them.
 */
public class NetworkHelper {
    public final DownloadServiceClient client;

    public NetworkHelper(Context context) {
        this.client = new DownloadServiceClient(context);
    }

    /** Starts the download of the library item with this key (LibraryItem.getItemKey()); an unknown key starts nothing. */
    public void startDownload(String itemKey) {
        if (itemKey == null) {
            return;
        }
        for (LibraryItem item : libraryItems()) {
            if (itemKey.equals(item.getItemKey())) {
                client.requestDownload(item.id);
                return;
            }
        }
    }

    /** Stops the download of the item with this id. */
    public void stopDownload(long itemId) {
        client.cancelDownload(itemId);
    }

    /** Starts every item of the account that is marked for download (its downloading status bit is set). */
    public void enqueue(Service service) {
        for (LibraryItem item : libraryItems()) {
            if (item.isDownloading() && (service == null || service == item.service
                    || (item.service != null && item.service.serviceId == service.serviceId))) {
                client.requestDownload(item.id);
            }
        }
    }

    /** Stops the download that this listener follows (the item whose download listener it is). */
    public void cancel(LibraryItem.DownloadListener listener) {
        if (listener == null) {
            return;
        }
        for (LibraryItem item : libraryItems()) {
            if (item.downloadListener == listener) {
                client.cancelDownload(item.id);
            }
        }
    }

    private static List<LibraryItem> libraryItems() {
        List<LibraryItem> items = AppComponent2.getInstance().getLibraryProvider().getLibraryItems();
        return items != null ? new ArrayList<>(items) : new ArrayList<LibraryItem>();
    }
}
