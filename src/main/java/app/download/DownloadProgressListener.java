/*
 * Relays one library item's progress from the download service. Each call refreshes the service
 * notification, and also refreshes the item notification once the item is finished. A downloaded
 * item also causes a library update event and an analytics call. Each call then broadcasts the
 * progress to every Messenger registered in the service's clients list.
 */
package app.download;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.di.AppComponent2;

import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

import app.bus.EventBus;

public final class DownloadProgressListener implements LibraryItem.ProgressListener {
    public final LibraryItem item;
    public final DownloadService service;

    @Override
    public final void onProgress(int progress) {
        DownloadService downloadService = this.service;
        LibraryItem libraryItem = this.item;
        downloadService.notifier.updateServiceNotification(downloadService.getBaseContext(), downloadService);
        if (libraryItem.isFinished()) {
            downloadService.notifier.updateItemNotification(downloadService.getBaseContext(), libraryItem);
        }
        if (libraryItem.isDownloaded()) {
            EventBus.INSTANCE.post(new MyLibrary.UpdatedEvent());
            AppComponent2.getInstance().analyticsTracker.onItemDownloaded(libraryItem);
        }
        // Report progress to every bound client, dropping the ones that are gone
        synchronized (downloadService.clients) {
            int i = 0;
            while (i < downloadService.clients.size()) {
                Messenger messenger = downloadService.clients.get(i);
                try {
                    // A what 5 message carries the item id cast to int in arg1 and the progress in
                    // arg2. For example, id 4294967303 (2^32+7) arrives as 7.
                    messenger.send(Message.obtain(null, 5, (int)libraryItem.id, progress));
                    i++;
                } catch (RemoteException e) {
                    downloadService.clients.remove(i);
                }
            }
        }
    }

    public DownloadProgressListener(DownloadService downloadService, LibraryItem libraryItem) {
        this.service = downloadService;
        this.item = libraryItem;
    }
}
