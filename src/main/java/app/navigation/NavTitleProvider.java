/*
 * Maps every navigation item to a fixed English label through a switch. Both bookmark variants
 * share "Bookmarks", and both accounts variants share "Accounts".
 */
package app.navigation;

import app.nav.NavigationBarHost;

import kotlin.jvm.internal.Intrinsics;

import kotlin.NoWhenBranchMatchedException;

public final class NavTitleProvider implements NavigationBarHost.LabelProvider {

    @Override
    public String labelFor(final NavigationBarHost.NavigationItem name) {
        // A null item throws here, before the switch is reached.
        Intrinsics.checkNotNullParameter(name, "name");
        switch (name) {
            case HOME:
                return "Home";
            case MY_LIBRARY:
                return "Downloaded";
            case MORE:
                return "More";
            case LOCAL_STORE:
                // LOCAL_STORE is labelled "Browse".
                return "Browse";
            case BOOKMARKS:
                return "Bookmarks";
            case BOOKMARKS_ANON:
                return "Bookmarks";
            case HOTSPOT_MAP:
                return "Hotspot Map";
            case ACCOUNTS:
            case ACCOUNTS_TABLET:
                return "Accounts";
            case SETTINGS:
                return "Settings";
            case ABOUT:
                return "About";
            case BLOG:
                return "Blog";
            case HELP_CENTER:
                return "Help Center";
            case SIGNIN:
                return "Sign in";
            case EXIT:
                return "Exit";
            // Any enum constant not listed above throws, so new NavigationItem values need a case
            // here.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
