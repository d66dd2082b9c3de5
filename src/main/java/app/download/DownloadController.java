/*
 * Starts and cancels download tasks, keeping at most one task per library item id in the shared
 * downloadItems map, which is guarded by its own monitor. startDownload looks up or creates the
 * task, records it, and then starts it after leaving the lock. MyLibraryDocument items get a
 * document downloader and other items get a plain DownloadTask. cancelDownload finds a recorded
 * task under the same lock and cancels it. All tasks share one executor with four low-priority
 * threads.
 */
package app.download;

import app.library.sync.DownloadTask;
import app.mylibrary.document.MyLibraryDocument;
import app.mylibrary.document.MyLibraryDocumentDownloader;
import app.service.TaskExecutor;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadController {
    /**
     * The pool is fixed at four threads. Queued work waits in a PriorityBlockingQueue, so it is
     * taken in that queue's ordering rather than in submission order.
     */
    public final TaskExecutor executor = new TaskExecutor("DownloadManager", new ThreadPoolExecutor(4, 4, 1,
            TimeUnit.SECONDS, new PriorityBlockingQueue<>(), new TaskExecutor.NamedThreadFactory("DownloadManager") {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread t = super.newThread(runnable);
            t.setPriority(Thread.MIN_PRIORITY);
            return t;
        }
    }));

    // Running download tasks keyed by item id
    public final androidx.collection.LongSparseArray<DownloadTask> downloadItems = new androidx.collection.LongSparseArray<>();

    public void startDownload(LibraryItem libraryItem) {
        DownloadTask task;
        synchronized (downloadItems) {
            task = downloadItems.get(libraryItem.getItemId());
            if (task == null) {
                if (libraryItem instanceof MyLibraryDocument) {
                    MyLibraryDocumentDownloader downloader = new MyLibraryDocumentDownloader(
                            (MyLibraryDocument)libraryItem, executor);
                    task = downloader;
                } else {
                    task = new DownloadTask(libraryItem, executor);
                }
                downloadItems.put(libraryItem.getItemId(), task);
            } else if (task.item.listeners.isEmpty()) {
                task.item = libraryItem;
            }
        }
        // start is called outside the lock, for new and existing tasks alike, so a slow start does
        // not hold up other lookups or cancels.
        task.start();
    }

    public void cancelDownload(long downloadId) {
        synchronized (downloadItems) {
            // An unknown id is ignored. A cancelled task stays in the map.
            DownloadTask task = downloadItems.get(downloadId, null);
            if (task != null) {
                task.cancel();
            }
        }
    }
}
