package lormerex;

/**
 * Module object of the stats graph (app.di.StatsComponent).
 */
public final class StatsModule {
}
