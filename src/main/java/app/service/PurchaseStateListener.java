/*
 * Play Core success callback that acts on fetched update info according to the owner's
 * lastUpdateType. Type 0 shows the downloaded prompt when the install status is 11, type 1 starts
 * the update flow again when availability is 3, and any other type does nothing.
 */
package app.service;

import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

public final class PurchaseStateListener implements OnSuccessListener {
    public final AppUpdateController owner;

    public PurchaseStateListener(AppUpdateController appUpdateController) {
        this.owner = appUpdateController;
    }

    @Override
    public void onSuccess(Object obj) {
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        AppUpdateController appUpdateController = this.owner;
        int i = appUpdateController.lastUpdateType;
        if (i != 0) {
            if (i == 1 && appUpdateInfo.updateAvailability() == 3) {
                AppUpdateController.startUpdateFlow(appUpdateController, appUpdateInfo, 1);
                return;
            }
            return;
        }
        if (appUpdateInfo.installStatus() == 11) {
            appUpdateController.showUpdateDownloaded();
        }
    }
}
