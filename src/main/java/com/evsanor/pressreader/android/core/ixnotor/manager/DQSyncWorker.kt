/*
 * Background WorkManager job that, when the isIxnoTor setting is on, syncs every library service
 * and then drives downloads of unfinished library items. A class-level lock on MyLibrary guards
 * the shared syncing flag, so only one sync runs at a time, while downloads proceed either way.
 * Each item gets a download task that references this worker. doWork then blocks until no unpaused
 * item remains pending.
 */
package com.evsanor.pressreader.android.core.ixnotor.manager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary
import app.di.AppComponent2
import app.download.DownloadController
import app.download.DownloadNotifier
import app.service.NetworkUtils
import sorting.LibraryItemComparator
import app.sync.MyLibraryDownloadTask
import java.util.Collections

class DQSyncWorker(context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {
    @JvmField
    val syncLock = DownloadController()
    @JvmField
    val syncTracker = DownloadNotifier()

    override fun doWork(): Result {
        if (AppComponent2.getInstance().userSettings.isIxnoTor()) {
            val myLibrary = AppComponent2.getInstance().getLibraryProvider()
            var claimed = false
            // Test-and-set under the lock. If another run already holds the flag, this run skips
            // syncing but still handles downloads.
            synchronized(MyLibrary::class.java) {
                if (!MyLibrary.syncing) {
                    MyLibrary.syncing = true
                    claimed = true
                }
            }
            if (claimed) {
                try {
                    for (service in myLibrary.services.getAllServices()) {
                        myLibrary.syncService(service, ArrayList(), ArrayList(), true)
                    }
                } finally {
                    // Reset in finally so that a failing service sync does not leave the flag
                    // stuck on.
                    MyLibrary.syncing = false
                }
            }
            val items = AppComponent2.getInstance().getLibraryProvider().getLibraryItems()
            Collections.sort(items, LibraryItemComparator(2))
            for (item in items) {
                if (item != null && !item.isCompleted()) {
                    // When Wi-Fi is required but absent, items not allowed on mobile data are
                    // paused instead of started.
                    if (!isSyncAllowed() && !item.allowMobileDownload) {
                        item.pauseDownload()
                        continue
                    }
                    item.downloadAction = MyLibraryDownloadTask(this, applicationContext, item, item)
                    // Paused items are resumed rather than restarted. All others start with
                    // startDownload(true).
                    if (item.isPaused()) {
                        item.resumeDownload()
                        continue
                    }
                    item.startDownload(true)
                }
            }
            // Wait until no unpaused item is still pending download
            var downloading = true
            // Blocks this worker thread, polling every second, so doWork returns only once no
            // unpaused item still needs downloading.
            while (downloading) {
                downloading = items.any { it.needsDownload() && !it.isCompleted() && !it.isPaused() }
                Thread.sleep(1000L)
            }
        }
        return Result.success()
    }

    fun isSyncAllowed(): Boolean {
        val userSettings = AppComponent2.getInstance().userSettings
        // True unless the Wi-Fi-only setting is on and Wi-Fi is down. For example, with the
        // setting on and only mobile data connected, the result is false.
        return !userSettings.isDataAccessWifi() || NetworkUtils.isWifiConnected()
    }

    fun shouldSkipDownload(libraryItem: LibraryItem): Boolean {
        // True only for an unfinished item that still needs downloading, and only when there is no
        // network or sync is not allowed.
        return (!NetworkUtils.isNetworkConnected() || !isSyncAllowed()) && !libraryItem.isCompleted() && libraryItem.needsDownload()
    }
}
