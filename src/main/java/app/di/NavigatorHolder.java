/*
 * Mutable slot for a ViewNavigator; it stays null until assigned.
 */
package app.di;

public final class NavigatorHolder {
    public app.nav.ViewNavigator navigator;
}
