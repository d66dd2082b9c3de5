package ci;

/**
 * Logging helper that the composition root obtains at start-up (AppComponent2.logHelper); one
 * per process, created by the graph.
 */
public final class LogHelper {
}
