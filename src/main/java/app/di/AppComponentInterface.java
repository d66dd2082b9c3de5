package app.di;

/**
 * The app's component graph as held by ComponentHolder.instance; callers cast it to
 * app.di2.AppComponent to reach its providers.
 */
public interface AppComponentInterface {
}
