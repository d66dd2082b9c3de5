// Stand-in for Play Core (com.google.android.play:core): the update manager; with no Play Store here every call fails with ERROR_PLAY_STORE_NOT_FOUND.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.install.InstallException;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public final class AppUpdateManagerFactory {
    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new StoreLessAppUpdateManager();
    }

    private static final class StoreLessAppUpdateManager implements AppUpdateManager {
        /**
         * Listeners are only stored and never called, while the library reports install state
         * changes to them.
         */
        private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

        @Override
        public Task<AppUpdateInfo> getAppUpdateInfo() {
            return Task.forException(new InstallException(InstallException.ERROR_PLAY_STORE_NOT_FOUND));
        }

        @Override
        public synchronized void registerListener(InstallStateUpdatedListener listener) {
            listeners.add(listener);
        }

        @Override
        public synchronized void unregisterListener(InstallStateUpdatedListener listener) {
            listeners.remove(listener);
        }

        @Override
        public Task<Void> completeUpdate() {
            return Task.forException(new InstallException(InstallException.ERROR_PLAY_STORE_NOT_FOUND));
        }

        /** No update info can exist without the store, so no flow is started. */
        @Override
        public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) {
            return false;
        }
    }
}
