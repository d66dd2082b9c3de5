// Stand-in for androidx.work:work-runtime: runs the workers it is given on a background thread, periodic work at its interval.
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WorkManager {
    private static final String TAG = "WorkManager";
    private static WorkManager instance;

    private final Context appContext;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, ScheduledFuture<?>> uniqueWork = new HashMap<>();

    private WorkManager(Context appContext) {
        this.appContext = appContext;
    }

    // One instance per application; a new application (as each Robolectric test has) gets a fresh one.
    public static synchronized WorkManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance != null && instance.appContext != app) {
            instance.executor.shutdownNow();
            instance = null;
        }
        if (instance == null) instance = new WorkManager(app);
        return instance;
    }

    public synchronized void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy, PeriodicWorkRequest request) {
        ScheduledFuture<?> existing = uniqueWork.get(uniqueWorkName);
        // UPDATE is treated like REPLACE: the schedule is cancelled and restarted at once, while
        // the library keeps the schedule and updates its spec.
        if (existing != null && !existing.isDone() && policy == ExistingPeriodicWorkPolicy.KEEP) return;
        if (existing != null) existing.cancel(false);
        final int[] attempt = {0};
        // The attempt count grows with every run, and a Retry result is only logged, where the
        // library counts retries and reschedules them with backoff.
        Runnable run = () -> runWorker(request, attempt[0]++);
        uniqueWork.put(uniqueWorkName, executor.scheduleAtFixedRate(run, 0, request.intervalMillis, TimeUnit.MILLISECONDS));
    }

    public synchronized void cancelUniqueWork(String uniqueWorkName) {
        ScheduledFuture<?> existing = uniqueWork.remove(uniqueWorkName);
        if (existing != null) existing.cancel(false);
    }

    private void runWorker(PeriodicWorkRequest request, int attempt) {
        try {
            ListenableWorker worker = request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                    .newInstance(appContext, new WorkerParameters(request.getId(), attempt));
            ListenableWorker.Result result = worker.runWork();
            if (!(result instanceof ListenableWorker.Result.Success)) {
                Log.i(TAG, "Worker " + request.workerClass.getName() + " returned " + result.getClass().getSimpleName());
            }
        } catch (Throwable t) {
            Log.e(TAG, "Worker " + request.workerClass.getName() + " failed", t);
        }
    }
}
