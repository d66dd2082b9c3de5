/*
 * Download action that passes a library item's download to a DQSyncWorker's sync lock and installs
 * a DownloadCompletionListener, so progress and completion reach the sync tracker. onDownloadStart
 * either starts the download, or cancels and resets the item when it has a file path but no file
 * on disk. onDownloadStop cancels the download, deletes stored data when the worker says to skip
 * it, and switches the item's download action back to a ServiceDownloadAction.
 */
package app.sync;

import android.content.Context;

import app.library.sync.DownloadAction;
import app.library.sync.ServiceDownloadAction;
import logging.Logger;

import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

public final class MyLibraryDownloadTask extends DownloadAction {

    public final DQSyncWorker worker;
    public final Context context;
    public final LibraryItem myLibraryItem;

    public MyLibraryDownloadTask(DQSyncWorker worker, Context context, LibraryItem libraryItem, LibraryItem myLibraryItem) {
        super(myLibraryItem);
        this.worker = worker;
        this.context = context;
        this.myLibraryItem = myLibraryItem;
    }

    @Override // app.library.sync.DownloadAction
    public void onDownloadStart() {
        Logger.log("getMyLibraryDownloadingViaWorker", "startDownloadingProcess");
        // The listener is installed before either branch runs, so state changes from a start and
        // from a cancel both reach the tracker.
        myLibraryItem.setDownloadListener(new DownloadCompletionListener(worker, context, myLibraryItem));
        // A known file path whose file is gone: drop the pending download instead of starting it
        if (myLibraryItem.filePath != null && !myLibraryItem.getFile(true).exists()) {
            // Stored data is deleted only when the worker says to skip the item, while cancel and
            // reset happen in every case.
            if (worker.shouldSkipDownload(myLibraryItem)) {
                myLibraryItem.deleteDownload();
            }
            worker.syncLock.cancelDownload(myLibraryItem.messageId);
            myLibraryItem.resetState();
        } else {
            worker.syncLock.startDownload(myLibraryItem);
        }
    }

    @Override // app.library.sync.DownloadAction
    public void onDownloadStop() {
        Logger.log("getMyLibraryDownloadingViaWorker", "stopDownloadingProcess");
        if (worker.shouldSkipDownload(myLibraryItem)) {
            myLibraryItem.deleteDownload();
        }
        worker.syncLock.cancelDownload(this.myLibraryItem.messageId);
        // Replacing the item's action means later download requests for this item go through
        // ServiceDownloadAction instead of this task.
        this.myLibraryItem.downloadAction = new ServiceDownloadAction(myLibraryItem);
        worker.syncTracker.refresh(context, null);
    }
}
