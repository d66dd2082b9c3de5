// Stand-in for Play Core (com.google.android.play:core): what the Play Store says about an available update.
package com.google.android.play.core.appupdate;

public abstract class AppUpdateInfo {
    public abstract int updateAvailability();

    public abstract int installStatus();

    public abstract Integer clientVersionStalenessDays();

    public abstract int updatePriority();

    public abstract boolean isUpdateTypeAllowed(int appUpdateType);
}
