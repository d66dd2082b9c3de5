package app.messaging;

/**
 * The event bus of the app's modules, held by AppComponent2 as moduleEventBus. Main sets it up off
 * the main thread with ModuleEventBusInitTask and then starts it on the main thread. The first
 * commit shows nothing posting to it or listening on it, so it only carries these two steps; the
 * app's events go through app.bus.EventBus.
 */
public final class ModuleEventBus {
    /**
     * Set by the set-up task; the value it was set up with (Main passes true).
     */
    public volatile boolean initialized;
    /**
     * Set once start has run; start may come before the set-up task has finished.
     */
    public volatile boolean started;

    public void start() {
        started = true;
    }
}
