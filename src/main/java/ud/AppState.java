package ud;

/**
 * Application state object of the composition root (AppComponent2.getAppState()); one per
 * process, created by the graph.
 */
public final class AppState {
}
