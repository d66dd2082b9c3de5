// Stand-in for androidx.arch.core:core-runtime: the shared disk-IO thread pool and main-thread poster of the architecture components.
package androidx.arch.core.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class ArchTaskExecutor {
    private static volatile ArchTaskExecutor sInstance;

    private static final Executor sMainThreadExecutor = command -> getInstance().postToMainThread(command);

    private static final Executor sIOThreadExecutor = command -> getInstance().executeOnDiskIO(command);

    private final ExecutorService diskIO = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger threadId = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("arch_disk_io_" + threadId.getAndIncrement());
            return t;
        }
    });

    private final Object lock = new Object();
    private volatile Handler mainHandler;

    private ArchTaskExecutor() {
    }

    public static ArchTaskExecutor getInstance() {
        if (sInstance != null) return sInstance;
        synchronized (ArchTaskExecutor.class) {
            if (sInstance == null) sInstance = new ArchTaskExecutor();
        }
        return sInstance;
    }

    public void executeOnDiskIO(Runnable runnable) {
        diskIO.execute(runnable);
    }

    public void postToMainThread(Runnable runnable) {
        if (mainHandler == null) {
            synchronized (lock) {
                if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    public static Executor getMainThreadExecutor() {
        return sMainThreadExecutor;
    }

    public static Executor getIOThreadExecutor() {
        return sIOThreadExecutor;
    }
}
