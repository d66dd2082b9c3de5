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

    private static final Executor sMainThreadExecutor = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * Always goes to the fixed pool; the library sends disk IO through a delegate that setDelegate
     * can swap, which does not exist here.
     */
    private static final Executor sIOThreadExecutor = command -> getInstance().diskIO.execute(command);

    private final ExecutorService diskIO = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger threadId = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("arch_disk_io_" + threadId.getAndIncrement());
            return t;
        }
    });

    private ArchTaskExecutor() {
    }

    public static ArchTaskExecutor getInstance() {
        if (sInstance != null) return sInstance;
        synchronized (ArchTaskExecutor.class) {
            if (sInstance == null) sInstance = new ArchTaskExecutor();
        }
        return sInstance;
    }

    public static Executor getMainThreadExecutor() {
        return sMainThreadExecutor;
    }

    public static Executor getIOThreadExecutor() {
        return sIOThreadExecutor;
    }
}
