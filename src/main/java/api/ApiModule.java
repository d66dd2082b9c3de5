package api;

/**
 * Module object of the view graphs (app.di.ViewComponent, ApplicationComponent): app.di.ProviderFactory
 * builds the catalog filter store over it. It holds no state.
 */
public final class ApiModule {
}
