/*
 * Cancel button of the mobile-data download warning. If the title's download is still running, it
 * is stopped through the network helper.
 */
package app.newspaper;

import android.content.DialogInterface;

import app.di.AppComponent2;

import app.download.NetworkHelper;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

final class DownloadCancelListener implements DialogInterface.OnClickListener {
    
    private final LibraryItem currentTitle;
    
    DownloadCancelListener(LibraryItem currentTitle) {
        this.currentTitle = currentTitle;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null title, or one that is no longer downloading, needs nothing stopped, so the click
        // only closes the dialog.
        if (currentTitle != null && currentTitle.isDownloading()) {
            NetworkHelper manager =
                    AppComponent2.getInstance().networkHelper;
            manager.stopDownload(currentTitle.getItemId());
        }
    }
}
