/*
 * Reacts to download state changes of one library item for a DQSyncWorker. Each callback refreshes
 * the worker's sync tracker and shows progress while the item is still downloading. Once the item
 * is downloaded, it posts a library update event and reports the download to the analytics
 * tracker.
 */
package app.sync;

import android.content.Context;

import app.di.AppComponent2;
import app.bus.EventBus;

import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;

public final class DownloadCompletionListener implements LibraryItem.DownloadListener {

    public final DQSyncWorker worker;
    public final Context context;
    public final LibraryItem myLibraryItem;

    public DownloadCompletionListener(DQSyncWorker worker, Context context, LibraryItem request) {
        this.worker = worker;
        this.context = context;
        this.myLibraryItem = request;
    }

    @Override // com.evsanor.pressreader.android.core.mylibrary.LibraryItem.DownloadListener
    public final void onDownloadResult(int state) {
        DQSyncWorker dQSyncWorker = worker;
        dQSyncWorker.syncTracker.refresh(context, null);
        if (myLibraryItem.isDownloading()) {
            worker.syncTracker.showProgress(context, myLibraryItem);
        }
        if (myLibraryItem.isDownloaded()) {
            EventBus.INSTANCE.post(new MyLibrary.UpdatedEvent());
            AppComponent2 serviceLocator = AppComponent2.getInstance();
            serviceLocator.analyticsTracker.onItemDownloaded(myLibraryItem);
        }
    }
}
