package app.di2;

/**
 * Marks the constructor of the view-model graph (app.di2.AppComponent) that builds every binding
 * itself; callers pass null (ApplicationBootstrap).
 */
public final class AppComponentBuilder {
    private AppComponentBuilder() {
    }
}
