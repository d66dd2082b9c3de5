package app.di;

/**
 * The provider graph that AppComponent2 keeps in its {@code appComponent} field (the graph's own class,
 * app.di.ProviderGraph, implements it). Users cast it to the graph class to reach its providers.
 */
public interface CoreComponent {
}
