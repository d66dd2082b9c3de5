/*
 * Named wrapper around a ThreadPoolExecutor for CancellableTask work, with one process-wide shared
 * instance sized from the CPU count. A task is cancelled by setting its flag and removing it from
 * the queue, and CancelAwareExecutor skips any task already flagged when it is submitted.
 */
package app.service;


import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    public static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is 2n+1 and maximum size 4n+1 for n processors; for example, 4 processors give 9
     * and 17 threads.
     */
    public static TaskExecutor shared = new TaskExecutor("PRCommon", (cpuCount * 2) + 1, (cpuCount * 4) + 1);
    public final String name;
    public ThreadPoolExecutor executor;

    /**
     * Cancelling only sets a flag: a task already running is not interrupted by it.
     */
    public abstract static class CancellableTask implements Runnable {
        public final AtomicBoolean cancelled = new AtomicBoolean();

        public CancellableTask(String name) {
        }

        public void cancel() {
            this.cancelled.set(true);
        }

        public boolean isCancelled() {
            return this.cancelled.get();
        }
    }

    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * The counter starts at 1, so threads are named with the prefix followed by 1, 2 and so
         * on.
         */
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(String name) {
            this.namePrefix = name + "-thread-";
        }

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable runnable) {
            Thread newThread = new Thread(runnable, this.namePrefix + this.threadNumber.getAndIncrement());
            // A new thread inherits daemon status and priority from the thread that creates it, so
            // both are reset to non-daemon and normal priority 5.
            if (newThread.isDaemon()) {
                newThread.setDaemon(false);
            }
            if (newThread.getPriority() != 5) {
                newThread.setPriority(5);
            }
            return newThread;
        }
    }

    public TaskExecutor(String name, int corePoolSize, int maximumPoolSize) {
        this.name = name;
        // Threads beyond the core count start only once the 128-slot queue is full, and they end
        // after one idle second. Beyond the maximum, submissions are rejected.
        this.executor = new CancelAwareExecutor(this, corePoolSize, maximumPoolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue(128), new NamedThreadFactory(name));
    }

    public void execute(CancellableTask runnable) {
        try {
            this.executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    public void cancel(CancellableTask runnable) {
        if (runnable != null) {
            runnable.cancel();
            // Removal only works while the task is still queued; a task that has started keeps
            // running.
            this.executor.remove(runnable);
        }
    }

    public void shutdown() {
        this.executor.shutdown();
    }

    /**
     * A pool supplied here does the cancelled-task check only if it is a CancelAwareExecutor.
     */
    public TaskExecutor(String name, ThreadPoolExecutor executor) {
        this.name = name;
        this.executor = executor;
    }
}
