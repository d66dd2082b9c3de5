/*
 * Keeps one hourly periodic DQSyncWorker job named "sync_work" scheduled while the user's ixnoTor
 * setting is on, and cancels it while the setting is off.
 */
package app.sync;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.di.AppComponent2;

import com.evsanor.pressreader.android.core.ixnotor.manager.DQSyncWorker;

import java.util.concurrent.TimeUnit;

public class SyncScheduler {

    public static void updateSyncWork(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);

        if (AppComponent2.getInstance().getUserSettings().isIxnoTor()) {
            // REPLACE swaps out any job already queued under the same name, so repeated calls
            // leave exactly one scheduled job.
            workManager.enqueueUniquePeriodicWork("sync_work", ExistingPeriodicWorkPolicy.REPLACE, new PeriodicWorkRequest.Builder(DQSyncWorker.class, 1, TimeUnit.HOURS).build());
        } else {
            workManager.cancelUniqueWork("sync_work");
        }
    }

}
