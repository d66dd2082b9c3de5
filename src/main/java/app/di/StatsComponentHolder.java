package app.di;

/**
 * Holds the stats graph that AppComponent2 builds beside the main graph.
 */
public final class StatsComponentHolder {
    public static StatsComponent component;
}
