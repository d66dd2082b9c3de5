/*
 * Holds the list of navigation entries, each naming one NavigationItem screen.
 */
package app.nav;

import java.util.List;

public final class NavigationConfig {
    public List<NavigationEntry> entries;

    public static final class NavigationEntry {
        public NavigationBarHost.NavigationItem screen;
    }
}
