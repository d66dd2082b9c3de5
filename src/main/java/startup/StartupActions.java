package startup;

import app.service.CacheCleanupTask;
import app.service.TaskExecutor;

/**
 * Work that AppInitializer defers until the app has started (it posts delayedInit on the main
 * handler 10 s after startup), so it does not compete with the first screen.
 */
public final class StartupActions {

    /**
     * Starts the cache cleanup (old cached files, temporary links, store thumbnails) on the shared
     * executor; the main thread only queues it.
     */
    public static final Runnable delayedInit = new Runnable() {
        @Override
        public void run() {
            TaskExecutor.shared.execute(new CacheCleanupTask("CacheCleanup"));
        }
    };

    private StartupActions() {
    }
}
