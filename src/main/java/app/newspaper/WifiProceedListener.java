/*
 * Proceed button of the mobile-data download warning. It saves the Wi-Fi-only choice if the box is
 * ticked, allows the title to use mobile data, then runs the pending download action.
 */
package app.newspaper;

import android.content.DialogInterface;
import android.widget.CheckBox;

import app.di.AppComponent2;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

final class WifiProceedListener implements DialogInterface.OnClickListener {
    
    private final CheckBox downloadWifiCheckBox;
    private final LibraryItem currentTitle;
    private final Runnable toRun;
    
    WifiProceedListener(CheckBox downloadWifiCheckBox, LibraryItem currentTitle, Runnable toRun) {
        this.downloadWifiCheckBox = downloadWifiCheckBox;
        this.currentTitle = currentTitle;
        this.toRun = toRun;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An unticked box leaves the stored setting as it was. It does not switch Wi-Fi-only off.
        if (downloadWifiCheckBox.isChecked()) {
            AppComponent2.getInstance()
                         .getUserSettings()
                         .putDownloadUsingWifiOnly();
        }
        if (currentTitle != null) {
            // With this set, runAfterDownloadCheck skips the warning for this title next time.
            currentTitle.allowMobileDownload = true;
        }
        // Errors from the action are printed and passed to the download helper, as on the direct
        // path in runAfterDownloadCheck.
        try {
            toRun.run();
        } catch (Throwable e) {
            e.printStackTrace();
            AppComponent2.getInstance().downloadHelper.handle(e);
        }
    }
}
