/*
 * Builds the bottom navigation bar and decides whether it shows. If a NavBarConfiguration exists,
 * each configured item is turned into a button by combining it with the defaults that
 * NavigationMenu keeps per menu type and icon name. Otherwise a built-in set is added in the order
 * Exit, Home, Browse, My Library, More, each gated by app mode, the SDK-mode options or catalog
 * availability. Buttons forward clicks to AppNavigation with the router captured from attachBar.
 */
package app.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.model.MenuItem;
import com.evsanor.pressreader.android.publications.model.MenuItemType;
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration;

import app.nav.NavigationBarHost;

import app.settings2.AppConfig;

import kotlin.jvm.internal.Intrinsics;

public class TabBarNavigation extends NavigationBarHost {
    public final AppConfig appConfiguration;
    public final AppNavigation navigation;
    public final NavTitleProvider titleProvider;
    /**
     * Holds the default items keyed by MenuItemType name and the icon pairs keyed by icon name,
     * which the configured path uses for lookups.
     */
    public final NavigationMenu menuDefaults;

    public TabBarNavigation(final AppConfig appConfiguration, final AppNavigation navigation) {
        super();
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(navigation, "navigation");
        this.appConfiguration = appConfiguration;
        this.navigation = navigation;
        this.titleProvider = new NavTitleProvider();
        this.menuDefaults = new NavigationMenu(navigation);
    }

    @Override
    public boolean isBarVisible() {
        // In SDK mode the bar shows only if at least one of the six show flags is set. Outside SDK
        // mode it always shows.
        if (this.appConfiguration.getAppMode().isSdkMode()) {
            AppConfig.SdkModeOptions sdkModeOptions = this.appConfiguration.getSdkModeOptions();
            return sdkModeOptions.getShowExitButton() || sdkModeOptions.getShowHomeFeedButton() || sdkModeOptions.getShowCatalogButton() || sdkModeOptions.getShowMyLibraryButton() || sdkModeOptions.getShowSettingsButton() || sdkModeOptions.getShowAccountsButton();
        } else return true;
    }

    @Override
    public LabelProvider getLabelProvider() {
        return this.titleProvider;
    }

    @Override
    public void attachBar(final Router router, final Router router2, final Context context, final ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "navigationBar");
        if (NavBarConfiguration.Companion.isConfigExists()) {
            final Iterable navBarItems = NavBarConfiguration.Companion.getNavBarItems();
            // A configuration with a null item list adds no buttons at all, and the built-in set
            // is not used as a fallback.
            if (navBarItems != null) {
                for (final MenuItem menuItem : (Iterable<MenuItem>) navBarItems) {
                    final NavigationMenu menuDefaults = this.menuDefaults;
                    final MenuItemType type = menuItem.getType();
                    Intrinsics.checkNotNull(type);
                    // Every configured type must have a default entry named after the enum
                    // constant; a missing one throws on the next line.
                    final DefaultMenuItem defaultMenuItem = menuDefaults.items.get(type.name());
                    Intrinsics.checkNotNull(defaultMenuItem);
                    final int id = defaultMenuItem.id;
                    final NavigationBarHost.NavigationItem name = defaultMenuItem.navButtonName;
                    Intrinsics.checkNotNull(name);
                    final String title = menuItem.getTitle();
                    int identifier;
                    if (title != null) {
                        // getIdentifier returns 0 when no string resource has that name, and 0 is
                        // then passed as the button title.
                        identifier = context.getResources().getIdentifier(title, "string", context.getPackageName());
                    } else {
                        identifier = defaultMenuItem.title;
                    }
                    final String icon = menuItem.getIcon();
                    MenuIcon menuIcon2;
                    // A configured icon name that is absent from the icon map falls back to the
                    // default item's icon pair, as does a missing icon name.
                    if (icon != null) {
                        menuIcon2 = this.menuDefaults.icons.get(icon);
                        if (menuIcon2 == null) {
                            menuIcon2 = defaultMenuItem.icon;
                        }
                    } else {
                        menuIcon2 = defaultMenuItem.icon;
                    }
                    final int icon2 = menuIcon2.icon;
                    // The same lookup is repeated for the selected drawable, so both states always
                    // come from one MenuIcon.
                    final String icon3 = menuItem.getIcon();
                    MenuIcon menuIcon3;
                    if (icon3 != null) {
                        menuIcon3 = this.menuDefaults.icons.get(icon3);
                        if (menuIcon3 == null) {
                            menuIcon3 = defaultMenuItem.icon;
                        }
                    } else {
                        menuIcon3 = defaultMenuItem.icon;
                    }
                    // The click action comes from the default entry, while MenuItemClickListener
                    // supplies the configured item's URL.
                    this.addButton(id, name, context, viewGroup, identifier, icon2, menuIcon3.iconSelected, new MenuItemClickListener(defaultMenuItem, menuItem, this, context, viewGroup, router));
                }
            }
        } else {
            // b2 ends up false only in SDK mode with the exit flag on, and only then is the Exit
            // button added.
            boolean b2 = true;
            if (this.appConfiguration.getAppMode().isSdkMode() && this.appConfiguration.getSdkModeOptions().getShowExitButton()) {
                b2 = false;
            }
            if (!b2) {
                this.addButton(R.id.tab_exit, NavigationBarHost.NavigationItem.EXIT, context, viewGroup, R.string.sdk_exit_button_text, R.drawable.ic_m_sdk_exit, R.drawable.ic_m_sdk_exit, ExitClickListener.INSTANCE);
            }
            // Home shows outside SDK mode, or in SDK mode when the home-feed flag is set.
            if (!this.appConfiguration.getAppMode().isSdkMode() || this.appConfiguration.getSdkModeOptions().getShowHomeFeedButton()) {
                this.addButton(R.id.tab_home, NavigationBarHost.NavigationItem.HOME, context, viewGroup, R.string.navigation_home, R.drawable.ic_home, R.drawable.ic_home_filled, new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        TabBarNavigation.this.navigation.openHomeController(router);
                    }
                });
            }
            // Browse depends only on isCatalogAvailable, in any app mode.
            if (this.appConfiguration.isCatalogAvailable()) {
                this.addButton(R.id.tab_local_store, NavigationBarHost.NavigationItem.LOCAL_STORE, context, viewGroup, R.string.catalog_title, R.drawable.ic_search, R.drawable.ic_search, new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        TabBarNavigation.this.navigation.openMainController(router);
                    }
                });
            }
            if (!this.appConfiguration.getAppMode().isSdkMode() || this.appConfiguration.getSdkModeOptions().getShowMyLibraryButton()) {
                this.addButton(R.id.tab_my_library, NavigationBarHost.NavigationItem.MY_LIBRARY, context, viewGroup, R.string.navigation_my_library, R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled, new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        TabBarNavigation.this.navigation.onRootReady(router);
                    }
                });
            }
            // More shows outside SDK mode, or in SDK mode when settings or accounts is enabled.
            // For example, settings=false and accounts=true still adds it.
            boolean b3 = true;
            if (this.appConfiguration.getAppMode().isSdkMode()) {
                final AppConfig.SdkModeOptions sdkModeOptions = this.appConfiguration.getSdkModeOptions();
                if (!sdkModeOptions.getShowSettingsButton() && !sdkModeOptions.getShowAccountsButton()) {
                    b3 = false;
                }
            }
            if (b3) {
                this.addButton(R.id.tab_more, NavigationBarHost.NavigationItem.MORE, context, viewGroup, R.string.navigation_more, R.drawable.ic_more, R.drawable.ic_more, new View.OnClickListener() {
                    @Override
                    public final void onClick(final View view) {
                        TabBarNavigation.this.navigation.openDefaultSection(router);
                    }
                });
            }
        }
    }

    /**
     * Returns the instance created in the constructor; MainNavBar overrides this to return its
     * own.
     */
    public NavTitleProvider getTitleProvider() {
        return this.titleProvider;
    }
}
