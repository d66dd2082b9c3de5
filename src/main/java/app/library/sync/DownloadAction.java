/*
 * Decides whether a library item is queued for download or left waiting for Wi-Fi, then hands the
 * real start and stop to subclass hooks. requestDownload sets bit 2 of the shared item's status
 * flags and cancelDownload clears it. Each method calls its hook only after the flags have
 * changed.
 */
package app.library.sync;

import app.di.AppComponent2;
import records.ItemStatusUpdater;
import app.service.NetworkUtils;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

public abstract class DownloadAction {

    public final LibraryItem item;

    public DownloadAction(LibraryItem myLibraryItem) {
        item = myLibraryItem;
    }

    public abstract void onDownloadStart();

    public abstract void onDownloadStop();

    public final void requestDownload(boolean requestedByUser) {
        // A downloaded or already downloading item is always skipped. A paused item is skipped
        // unless the user asked for it.
        if (!item.isDownloaded() && !item.isDownloading() && (!item.isDownloadPaused() || requestedByUser)) {
            // bit 2 of the status flags queues the item for download
            if (item.allowMobileDownload || NetworkUtils.isWifiConnected()) {
                item.statusFlags.set(item.getStatusFlags() | 2);
            } else if (AppComponent2.getInstance().getUserSettings().isDataAccessWifi()) {
                item.setWaitingForWifi();
            } else {
                item.statusFlags.set(item.getStatusFlags() | 2);
            }
            // Runs in all three branches, even when the item was only marked as waiting for Wi-Fi.
            onDownloadStart();
        }
    }

    public final void cancelDownload() {
        if (!item.isDownloading()) {
            return;
        }

        item.stopDownloading();
        item.statusFlags.set(item.getStatusFlags() & ~2);

        ItemStatusUpdater.updateStatus(item);

        onDownloadStop();
    }
}
