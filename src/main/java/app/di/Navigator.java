package app.di;

/**
 * Module object that AppComponent2 hands to the graph as its appHelperModule.
 */
public final class Navigator {
}
