package ud;

/**
 * Application state object of the composition root (AppComponent2.getNetworkClient()); one per
 * process, created by the graph.
 */
public final class AppState {
}
