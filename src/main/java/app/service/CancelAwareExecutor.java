/*
 * Thread pool that skips any CancellableTask whose cancelled flag is already set when it is
 * submitted. TaskExecutor builds one with a named thread factory and a bounded queue.
 */
package app.service;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CancelAwareExecutor extends ThreadPoolExecutor {
    
    public CancelAwareExecutor(TaskExecutor shared, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    // Tasks cancelled before submission are skipped
    @Override // java.util.concurrent.AbstractExecutorService, java.util.concurrent.ThreadPoolExecutor, java.util.concurrent.Executor
    public void execute(Runnable runnable) {
        // Any Runnable that is not a CancellableTask always reaches the pool. A flagged task just
        // returns, with no RejectedExecutionException.
        if (!(runnable instanceof TaskExecutor.CancellableTask) || !((TaskExecutor.CancellableTask) runnable).isCancelled()) {
            super.execute(runnable);
        }
    }
}
