package app.library.sync;

import app.bus.EventBus;
import app.di.AppComponent2;
import app.events.LibraryItemState;
import app.service.TaskExecutor;

import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import records.ItemStatusUpdater;

/**
 * The download of one library item: its queued file downloads ({@link Item}s) run on the
 * download executor and report their progress to the item. An item with no files of its own (a
 * newspaper issue) is handed to the download service, which loads its pages.
 *
 * Flags: 1 cancelled, 4 prepared, 128 items run at once instead of being queued.
 */
public class DownloadTask {

    public static final int FLAG_CANCELLED = 1;
    public static final int FLAG_PREPARED = 4;
    public static final int FLAG_RUN_NOW = 128;

    public LibraryItem item;
    public final TaskExecutor executor;
    public final List<Item> items = new ArrayList<>();
    private final AtomicInteger flags = new AtomicInteger();

    public DownloadTask(LibraryItem item, TaskExecutor executor) {
        this.item = item;
        this.executor = executor;
    }

    public int getFlags() {
        return flags.get();
    }

    /** Marks the item downloading. */
    public void prepare() {
        flags.set((flags.get() | FLAG_PREPARED) & ~FLAG_CANCELLED);
        item.requestDownload(true);
    }

    /** Forgets earlier progress and queued files. */
    public void reset() {
        items.clear();
        item.downloadProgress = 0;
    }

    public void start() {
        synchronized (items) {
            if ((getFlags() & FLAG_PREPARED) == 0) {
                prepare();
                reset();
            }
            if (items.isEmpty()) {
                // The app's one client (made on the main thread, whose looper its reply handler needs).
                AppComponent2.getInstance().networkHelper.client.requestDownload(item.id);
                return;
            }
            for (Item queued : items) {
                queued.run();
            }
        }
    }

    /** Runs the file download at once, outside the queue. */
    public void runNow(Item download) {
        download.run();
    }

    public void cancel() {
        flags.set((flags.get() | FLAG_CANCELLED) & ~FLAG_PREPARED);
        synchronized (items) {
            for (Item queued : items) {
                executor.cancel(queued.worker);
            }
        }
        item.stopDownload();
        ItemStatusUpdater.updateStatus(item);
    }

    /** All file downloads of the task have ended; the item is complete when none failed. */
    void onItemDone(Item done, boolean success) {
        synchronized (items) {
            if (!success) {
                done.onError();
                ItemStatusUpdater.updateStatus(item);
                return;
            }
            for (Item queued : items) {
                if (!queued.finished) {
                    return;
                }
            }
        }
        item.setDownloadState(true);
        item.filePath = items.isEmpty() ? null : items.get(0).getFile().getAbsolutePath();
        ItemStatusUpdater.updateStatus(item);
        // A reader showing the item reloads its page once the download has finished.
        EventBus.INSTANCE.post(new LibraryItemState(item, 128, null));
    }

    /**
     * One file to download from its URLs (tried in turn) into {@link #getFile()}, with
     * {@code attempts} tries per URL and a timeout in seconds; {@code resume} continues a partly
     * downloaded file. Higher {@code priority} runs first.
     */
    public abstract class Item implements Runnable, Comparable<Item> {
        public final int priority;
        public final boolean resume;
        public final int attempts;
        public final int timeoutSeconds;
        public final List<String> urls = new ArrayList<>();
        volatile boolean finished;
        private volatile boolean scheduled;
        final TaskExecutor.CancellableTask worker = new TaskExecutor.CancellableTask("DownloadTask.Item") {
            @Override
            public void run() {
                download(this);
            }
        };

        public Item(int priority, boolean resume, int attempts, int timeoutSeconds) {
            this.priority = priority;
            this.resume = resume;
            this.attempts = Math.max(1, attempts);
            this.timeoutSeconds = timeoutSeconds;
        }

        public abstract File getFile();

        /** The download failed; by default the item's download ends as failed. */
        public void onError() {
            item.onDownloadFailed();
        }

        /** Schedules the download on the download executor (once). */
        @Override
        public void run() {
            if (finished || scheduled || (getFlags() & FLAG_CANCELLED) != 0) {
                return;
            }
            scheduled = true;
            executor.execute(worker);
        }

        @Override
        public int compareTo(Item other) {
            return Integer.compare(other.priority, priority);
        }

        private void download(TaskExecutor.CancellableTask task) {
            boolean success = false;
            for (String url : new ArrayList<>(urls)) {
                for (int attempt = 0; attempt < attempts && !success && !task.isCancelled(); attempt++) {
                    try {
                        fetch(url, task);
                        success = !task.isCancelled();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (success) {
                    break;
                }
            }
            scheduled = false;
            if (task.isCancelled()) {
                return;
            }
            finished = success;
            onItemDone(this, success);
        }

        private void fetch(String url, TaskExecutor.CancellableTask task) throws IOException {
            File file = getFile();
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            long existing = resume && file.exists() ? file.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeoutSeconds * 1000);
            connection.setReadTimeout(timeoutSeconds * 1000);
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            try {
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " for " + url);
                }
                boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                long total = connection.getContentLengthLong() + (append ? existing : 0);
                long done = append ? existing : 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                    byte[] buffer = new byte[16384];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (task.isCancelled()) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            item.setProgress((int) Math.min(99, done * 100 / total));
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
        }
    }
}
