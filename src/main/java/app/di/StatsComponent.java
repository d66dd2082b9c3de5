package app.di;

import app.api.FeedItemParser;

/**
 * The stats graph. It shares appModule, helperModule and componentHolder with the main graph
 * (AppComponent) and has its own parser, stats module and navigator holder.
 */
public final class StatsComponent {
    public final AppModule appModule;
    public final app.radio2.HelperModule helperModule;
    public final FeedItemParser parser;
    public final ValueHolder componentHolder;
    public final lormerex.StatsModule statsModule;
    public final NavigatorHolder configModule;

    /**
     * The last argument only tells this constructor apart; callers pass null.
     */
    public StatsComponent(AppModule appModule, app.radio2.HelperModule helperModule, FeedItemParser parser,
            ValueHolder componentHolder, lormerex.StatsModule statsModule, NavigatorHolder configModule, Void marker) {
        this.appModule = appModule;
        this.helperModule = helperModule;
        this.parser = parser;
        this.componentHolder = componentHolder;
        this.statsModule = statsModule;
        this.configModule = configModule;
    }
}
