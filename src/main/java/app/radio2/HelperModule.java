package app.radio2;

/**
 * Module object that AppComponent2 hands to both graphs (AppComponent and StatsComponent).
 */
public final class HelperModule {
}
