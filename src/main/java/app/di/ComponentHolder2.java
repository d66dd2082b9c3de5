package app.di;

/**
 * navigator stays null until assigned; AppComponent passes this holder to NavigatorProvider.
 */
public final class ComponentHolder2 {
    public app.nav.ViewNavigator navigator;
}
