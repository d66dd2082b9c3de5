/*
 * Download action that forwards start and stop to the application's network helper, logging each
 * step. Starting passes the item's key, while stopping passes its numeric itemId.
 */
package app.library.sync;

import app.di.AppComponent2;
import logging.Logger;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

public final class ServiceDownloadAction extends DownloadAction {

    public ServiceDownloadAction(LibraryItem myLibraryItem) {
        super(myLibraryItem);
    }

    @Override
    public void onDownloadStart() {
        Logger.debug("MyLibraryItemDownloadingViaService", "startDownloadingProcess");
        AppComponent2.getInstance().networkHelper.startDownload(item.getItemKey());
    }

    @Override
    public void onDownloadStop() {
        Logger.debug("MyLibraryItemDownloadingViaService", "stopDownloadingProcess");
        AppComponent2.getInstance().networkHelper.stopDownload(item.itemId);
    }
}
