/*
 * Fixed four-button navigation bar: Browse, Home, My Library and More, in that order. Unlike
 * TabBarNavigation it ignores NavBarConfiguration and the SDK-mode options and always adds all
 * four. Each button forwards to an AppNavigation method with the first router captured from
 * attachBar. The label and title getters both return this class's own NavTitleProvider.
 */
package app.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;

import app.nav.NavigationBarHost;

import app.settings2.AppConfig;

import kotlin.jvm.internal.Intrinsics;

public final class MainNavBar extends TabBarNavigation {
    /**
     * This instance is separate from the parent's titleProvider; both overridden getters return
     * it, so the parent's instance is not used through them.
     */
    public final NavTitleProvider titleProvider2 = new NavTitleProvider();

    public MainNavBar(final AppConfig appConfiguration, final AppNavigation navigation) {
        super(appConfiguration, navigation);
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(navigation, "navigation");
    }

    @Override
    public LabelProvider getLabelProvider() {
        return this.titleProvider2;
    }

    @Override
    public void attachBar(final Router router, final Router router2, final Context context, final ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "navigationBar");
        // The local store tab uses the home outline and filled icons with the catalog title
        // string.
        this.addButton(R.id.tab_local_store, NavigationBarHost.NavigationItem.LOCAL_STORE, context, viewGroup, R.string.catalog_title, R.drawable.ic_home, R.drawable.ic_home_filled, new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                MainNavBar.this.navigation.openMainController(router);
            }
        });
        this.addButton(R.id.tab_home, NavigationBarHost.NavigationItem.HOME, context, viewGroup, R.string.navigation_home, R.drawable.ic_outline_star_border_24, R.drawable.ic_baseline_star_24, new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                MainNavBar.this.navigation.openHomeController(router);
            }
        });
        this.addButton(R.id.tab_my_library, NavigationBarHost.NavigationItem.MY_LIBRARY, context, viewGroup, R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled, new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                // My Library reuses onRootReady, so it follows the same skip-library-hub choice
                // made when the root is first shown.
                MainNavBar.this.navigation.onRootReady(router);
            }
        });
        // More uses one drawable for both normal and selected states.
        this.addButton(R.id.tab_more, NavigationBarHost.NavigationItem.MORE, context, viewGroup, R.string.navigation_more, R.drawable.ic_more, R.drawable.ic_more, new View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                MainNavBar.this.navigation.openDefaultSection(router);
            }
        });
    }

    @Override
    public NavTitleProvider getTitleProvider() {
        return this.titleProvider2;
    }
}
