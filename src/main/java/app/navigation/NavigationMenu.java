/*
 * Builds the app's navigation menu as two lookup tables and the actions behind each entry. The
 * constructor first fills an icon table keyed by icon alias strings. It then fills an item table
 * keyed by menu item type names, and each item pulls its icon from the first table, so icons must
 * exist before items are built. Each item carries a view id, an optional bottom-bar slot, a title
 * string, an icon and an action taking a router, a service, a hide-toolbar flag and a URL. Actions
 * call into the shared ViewNavigator, push a new controller after clearing the router back to its
 * root, open a URL outside the app, show a dialog, or do nothing.
 */
package app.navigation;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.MenuIconAlias;
import com.evsanor.pressreader.android.publications.model.MenuItemType;

import accounts.HubAdapter;

import accountsettings.CustomerServiceFragment;
import accountsettings.SettingsFragment;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import kotlin.collections.MapsKt;

import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Lambda;

import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;

import app.nav.NavigationBarHost;
import app.nav.ViewNavigator;

import app.newsfeed.AboutFragment;

import app.settings.SendEmailClickListener;
import app.settings.SendLogsClickListener;

import ui.ToolbarUtils;

/**
 * Both tables are built once in the constructor and exposed as public final fields, so callers
 * read the maps directly instead of going through accessors.
 */
public final class NavigationMenu {

    /**
     * Only the inner (non-static) actions read this navigator, through the enclosing instance; the
     * static singleton actions never use it.
     */
    public final ViewNavigator navigation;
    /**
     * Icon pairs keyed by MenuIconAlias value strings; Kotlin's mapOf keeps insertion order, and
     * if a key were repeated only the last pair would survive.
     */
    public final Map<String, MenuIcon> icons;
    /**
     * Keyed by MenuItemType enum names (name(), not getValue() as the icon table uses), so lookups
     * must pass the constant's name.
     */
    public final Map<String, DefaultMenuItem> items;

    public NavigationMenu(ViewNavigator navigation) {
        this.navigation = navigation;
        // Each MenuIcon takes two drawables. Home, library and account give a filled drawable as
        // the second, and every other alias repeats the same drawable for both.
        icons = MapsKt.mapOf(new Pair[]{new Pair<>(MenuIconAlias.HOME.getValue(), new MenuIcon(R.drawable.ic_home, R.drawable.ic_home_filled)),
                new Pair<>(MenuIconAlias.CATALOG.getValue(), new MenuIcon(R.drawable.ic_search, R.drawable.ic_search)),
                new Pair<>(MenuIconAlias.PRINT_EDITION.getValue(), new MenuIcon(R.drawable.ic_print_edition, R.drawable.ic_print_edition)),
                new Pair<>(MenuIconAlias.LIBRARY.getValue(), new MenuIcon(R.drawable.ic_mylibrary, R.drawable.ic_mylibrary_filled)),
                new Pair<>(MenuIconAlias.MORE.getValue(), new MenuIcon(R.drawable.ic_more, R.drawable.ic_more)),
                new Pair<>(MenuIconAlias.ACCOUNT.getValue(), new MenuIcon(R.drawable.ic_account, R.drawable.ic_account_filled)),
                new Pair<>(MenuIconAlias.SUBSCRIPTIONS.getValue(), new MenuIcon(R.drawable.ic_monetization, R.drawable.ic_monetization)),
                new Pair<>(MenuIconAlias.WEBVIEW.getValue(), new MenuIcon(R.drawable.ic_more_online_view, R.drawable.ic_more_online_view)),
                new Pair<>(MenuIconAlias.SETTINGS.getValue(), new MenuIcon(R.drawable.ic_settings_black_24dp, R.drawable.ic_settings_black_24dp)),
                new Pair<>(MenuIconAlias.WEATHER1.getValue(), new MenuIcon(R.drawable.ic_weather_1, R.drawable.ic_weather_1)),
                new Pair<>(MenuIconAlias.WEATHER2.getValue(), new MenuIcon(R.drawable.ic_weather_2, R.drawable.ic_weather_2)),
                new Pair<>(MenuIconAlias.SEND_FEEDBACK.getValue(), new MenuIcon(R.drawable.ic_feedback, R.drawable.ic_feedback)),
                new Pair<>(MenuIconAlias.CUSTOMER_SUPPORT.getValue(), new MenuIcon(R.drawable.ic_customer_service, R.drawable.ic_customer_service)),
                new Pair<>(MenuIconAlias.ABOUT.getValue(), new MenuIcon(R.drawable.ic_info_new, R.drawable.ic_info_new)),
        });

        // This must run after icons is assigned, since every entry looks up its icon there.
        // Objects.requireNonNull turns a missing alias into a NullPointerException during
        // construction rather than a null icon later. The first five entries (home, catalog,
        // library, more, account) map to a NavigationBarHost slot, and the rest pass null.
        // Bookmarks, hotspot, blog, help and order reuse the about view id and about icon,
        // differing only in title string and action.
        items = MapsKt.mapOf(new Pair[]{
                new Pair<>(MenuItemType.HOME.name(),
                        new DefaultMenuItem(R.id.tab_home, NavigationBarHost.NavigationItem.HOME,
                                R.string.navigation_home, Objects.requireNonNull(icons.get(MenuIconAlias.HOME.getValue())), new HomeAction())),
                new Pair<>(MenuItemType.CATALOG.name(),
                        new DefaultMenuItem(R.id.tab_local_store, NavigationBarHost.NavigationItem.LOCAL_STORE,
                                R.string.catalog_title, Objects.requireNonNull(icons.get(MenuIconAlias.CATALOG.getValue())), new CatalogAction()
                )),
                new Pair<>(MenuItemType.LIBRARY.name(),
                        new DefaultMenuItem(R.id.tab_my_library, NavigationBarHost.NavigationItem.MY_LIBRARY,
                                R.string.navigation_my_library, Objects.requireNonNull(icons.get(MenuIconAlias.LIBRARY.getValue())), new LibraryAction()
                        )),
                new Pair<>(MenuItemType.MORE.name(),
                        new DefaultMenuItem(R.id.tab_more, NavigationBarHost.NavigationItem.MORE,
                                R.string.navigation_more, Objects.requireNonNull(icons.get(MenuIconAlias.MORE.getValue())), new MoreAction()
                        )),
                new Pair<>(MenuItemType.ACCOUNT.name(),
                        new DefaultMenuItem(R.id.button_account, NavigationBarHost.NavigationItem.ACCOUNTS,
                                R.string.settings_my_account, Objects.requireNonNull(icons.get(MenuIconAlias.ACCOUNT.getValue())), new AccountAction())),
                new Pair<>(MenuItemType.SUBSCRIPTIONS.name(),
                        new DefaultMenuItem(R.id.button_subscriptions, null,
                                R.string.perf_my_subscriptions, Objects.requireNonNull(icons.get(MenuIconAlias.SUBSCRIPTIONS.getValue())), SubscriptionsAction.INSTANCE)),
                new Pair<>(MenuItemType.WEBVIEW.name(),
                        new DefaultMenuItem(R.id.button_online_view, null,
                                R.string.description, Objects.requireNonNull(icons.get(MenuIconAlias.WEBVIEW.getValue())), new OnlineViewAction()
                        )),
                new Pair<>(MenuItemType.SETTINGS.name(),
                        new DefaultMenuItem(R.id.button_settings, null,
                                R.string.more_settings, Objects.requireNonNull(icons.get(MenuIconAlias.SETTINGS.getValue())), new SettingsAction()
                        )),
                new Pair<>(MenuItemType.SEND_FEEDBACK.name(),
                        new DefaultMenuItem(R.id.button_feedback, null,
                                R.string.more_send_us_feedback, Objects.requireNonNull(icons.get(MenuIconAlias.SEND_FEEDBACK.getValue())), FeedbackAction.INSTANCE)),
                new Pair<>(MenuItemType.CUSTOMER_SUPPORT.name(),
                        new DefaultMenuItem(R.id.button_customer_service, null,
                                R.string.customer_service, Objects.requireNonNull(icons.get(MenuIconAlias.CUSTOMER_SUPPORT.getValue())), CustomerServiceAction.INSTANCE)),
                new Pair<>(MenuItemType.ABOUT.name(),
                        new DefaultMenuItem(R.id.button_about, null,
                                R.string.more_about, Objects.requireNonNull(icons.get(MenuIconAlias.ABOUT.getValue())), new AboutAction()
                        )),
                new Pair<>(MenuItemType.BOOKMARKS.name(),
                        new DefaultMenuItem(R.id.button_about, null,
                                R.string.bookmarks, Objects.requireNonNull(icons.get(MenuIconAlias.ABOUT.getValue())), BookmarksAction.INSTANCE)),
                new Pair<>(MenuItemType.HOTSPOT.name(),
                        new DefaultMenuItem(R.id.button_about, null,
                                R.string.hotspots, Objects.requireNonNull(icons.get(MenuIconAlias.ABOUT.getValue())), HotspotsAction.INSTANCE)),
                new Pair<>(MenuItemType.BLOG.name(),
                        new DefaultMenuItem(R.id.button_about, null,
                                R.string.blog, Objects.requireNonNull(icons.get(MenuIconAlias.ABOUT.getValue())), BlogAction.INSTANCE)),
                new Pair<>(MenuItemType.HELP.name(),
                        new DefaultMenuItem(R.id.button_about, null,
                                R.string.help_center, Objects.requireNonNull(icons.get(MenuIconAlias.ABOUT.getValue())), HelpAction.INSTANCE)),
                new Pair<>(MenuItemType.ORDER.name(),
                        new DefaultMenuItem(R.id.button_about, null,
                                R.string.order_subscribe, Objects.requireNonNull(icons.get(MenuIconAlias.ABOUT.getValue())), OrderAction.INSTANCE))
        });
    }


    /**
     * Home entry: ignores the service, flag and URL and hands the router to the navigator.
     */
    private final class HomeAction extends Lambda implements Function4 {
        HomeAction() {
            // Arity 4 tells Kotlin's Lambda base how many arguments invoke accepts, matching
            // Function4.
            super(4);
        }

        public final void invoke(Router controller, Service service, boolean hideToolbar, String url) {
            // There is no popToRoot here, unlike the settings, about, account, subscriptions and
            // customer service actions.
            navigation.openHomeController(controller);
        }

        /**
         * Untyped Function4 entry point. It casts each argument, unboxes the flag and returns
         * Unit.INSTANCE, because a Unit-returning Kotlin function must yield that object. A null
         * third argument throws NullPointerException on unboxing, and wrongly typed arguments
         * throw ClassCastException.
         */
        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    private final class CatalogAction extends Lambda implements Function4 {
        CatalogAction() {
            super(4);
        }

        public final void invoke(Router controller, Service service, boolean hideToolbar, String url) {
            // The factory can return null here. In that case the tap does nothing, because no
            // controller class is opened.
            Class catalogControllerClass = navigation.viewControllerFactory.getArchiveActivityClass();
            if (catalogControllerClass != null) {
                navigation.openControllerClass(controller, catalogControllerClass);
            }
        }

        /**
         * Same casting bridge as the home action; every action below follows this pattern.
         */
        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    private final class LibraryAction extends Lambda implements Function4 {
        LibraryAction() {
            super(4);
        }

        public final void invoke(Router controller, Service service, boolean hideToolbar, String url) {
            // Library selection passes the router to onRootReady instead of opening a controller
            // class the way catalog and more do.
            navigation.onRootReady(controller);
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    private final class MoreAction extends Lambda implements Function4 {
        MoreAction() {
            super(4);
        }

        public final void invoke(Router controller, Service service, boolean hideToolbar, String url) {
            // Whatever getSettingsActivityClass returns is passed on directly, without the null
            // check the catalog action applies.
            navigation.openControllerClass(controller, navigation.viewControllerFactory.getSettingsActivityClass());
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    private final class OnlineViewAction extends Lambda implements Function4 {
        OnlineViewAction() {
            super(4);
        }

        public final void invoke(Router controller, Service service, boolean hideToolbar, String url) {
            // A null router yields a null activity. The URL is forwarded as given, with no empty
            // or null check in this action.
            Activity activity = controller != null ? controller.getActivity() : null;
            navigation.launchExternalWebViewer(activity, url);
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    private final class SettingsAction extends Lambda implements Function4 {
        SettingsAction() {
            super(4);
        }

        public final void invoke(Router controller, Service service, boolean hideToolbar, String url) {
            if (controller != null) {
                // Conductor's popToRoot removes everything above the root, so any screen opened
                // next sits directly on top of it.
                controller.popToRoot();
            }
            // When hideToolbar is true the stack is only cleared and nothing new opens. Without a
            // router, openSectionsController still receives null.
            if (!hideToolbar) {
                navigation.openSectionsController(controller);
            }
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    private final class AboutAction extends Lambda implements Function4 {
        AboutAction() {
            super(4);
        }

        public final void invoke(Router controller, Service service, boolean hideToolbar, String url) {
            if (controller != null) {
                controller.popToRoot();
            }
            // The about screen is opened by class after clearing. With no router,
            // openControllerClass receives null.
            navigation.openControllerClass(controller, AboutFragment.class);
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    private final class AccountAction extends Lambda implements Function4 {
        AccountAction() {
            super(4);
        }

        public final void invoke(Router basicController, Service service, boolean hideToolbar, String url) {
            // Without a URL the in-app accounts hub is shown, otherwise the URL is opened externally
            if ((url != null && url.length() != 0) == false) {
                // Worked example: a url of null or "" takes this branch, while "x" goes to the
                // external viewer. A whitespace-only string has non-zero length, so it is also
                // opened externally.
                if (basicController != null) {
                    basicController.popToRoot();
                }
                // The hub is created, configured and loaded even when the router is null; it is
                // then simply not pushed.
                HubAdapter hubAdapter = HubAdapter.create(service);
                // RETAIN_DETACH keeps the controller's view when the controller is detached
                // instead of discarding it.
                hubAdapter.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
                // The flag is stored in the controller's argument bundle under the key hideToolbar
                // rather than in a field.
                hubAdapter.getArgs().putBoolean("hideToolbar", hideToolbar);
                // load() is called before the push, so loading begins before the controller is
                // attached to the router.
                hubAdapter.load();
                if (basicController != null) {
                    basicController.pushController(RouterTransaction.with(hubAdapter));
                }
            } else {
                // Only reached with a non-empty URL; the router's activity, or null when there is
                // no router, goes along with it.
                navigation.launchExternalWebViewer(basicController != null ? basicController.getActivity() : null, url);
            }

        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    /**
     * Static singleton: it needs nothing from the enclosing menu, so one INSTANCE is shared by
     * every NavigationMenu.
     */
    private static final class SubscriptionsAction extends Lambda implements Function4 {
        public static final SubscriptionsAction INSTANCE = new SubscriptionsAction();

        SubscriptionsAction() {
            super(4);
        }

        /**
         * Pops to root, then pushes a fresh settings screen; the service and URL are ignored.
         */
        public final void invoke(Router basicController, Service service, boolean hideToolbar, String url) {
            if (basicController != null) {
                basicController.popToRoot();
            }
            SettingsFragment settingsFragment = new SettingsFragment(null);
            settingsFragment.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
            // toolbarHidden is set on every new fragment. The toolbar itself is adjusted only when
            // the fragment already holds one.
            settingsFragment.toolbarHidden = hideToolbar;
            Toolbar toolbar = settingsFragment.toolbar;
            if (toolbar != null) {
                // Visibility is the inverse of the flag, so hideToolbar true passes false here and
                // hides the toolbar.
                ToolbarUtils.setVisible(toolbar, !hideToolbar);
            }
            if (basicController != null) {
                // Without a router the configured fragment is built and then dropped.
                basicController.pushController(RouterTransaction.with(settingsFragment));
            }
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    // The following items do nothing when selected
    private static final class BookmarksAction extends Lambda implements Function4 {
        public static final BookmarksAction INSTANCE = new BookmarksAction();

        BookmarksAction() {
            super(4);
        }

        /**
         * Ignores all four arguments, so the router and back stack stay exactly as they were.
         */
        public final void invoke(Router basicController, Service service, boolean hideToolbar, String url) {
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            // The bridge still casts and unboxes, so a null flag throws NullPointerException even
            // though invoke ignores it.
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    private static final class HotspotsAction extends Lambda implements Function4 {
        /**
         * Shared empty action used by the hotspot item, which otherwise reuses the about id and
         * icon.
         */
        public static final HotspotsAction INSTANCE = new HotspotsAction();

        HotspotsAction() {
            super(4);
        }

        public final void invoke(Router basicController, Service service, boolean hideToolbar, String url) {
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    private static final class BlogAction extends Lambda implements Function4 {
        /**
         * Shared empty action used by the blog item.
         */
        public static final BlogAction INSTANCE = new BlogAction();

        BlogAction() {
            super(4);
        }

        public final void invoke(Router basicController, Service service, boolean hideToolbar, String url) {
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    private static final class HelpAction extends Lambda implements Function4 {
        /**
         * Shared empty action used by the help center item.
         */
        public static final HelpAction INSTANCE = new HelpAction();

        HelpAction() {
            super(4);
        }

        public final void invoke(Router basicController, Service service, boolean hideToolbar, String url) {
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    private static final class OrderAction extends Lambda implements Function4 {
        /**
         * Shared empty action used by the order and subscribe item.
         */
        public static final OrderAction INSTANCE = new OrderAction();

        OrderAction() {
            super(4);
        }

        public final void invoke(Router basicController, Service service, boolean hideToolbar, String url) {
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    private static final class FeedbackAction extends Lambda implements Function4 {
        public static final FeedbackAction INSTANCE = new FeedbackAction();

        FeedbackAction() {
            super(4);
        }

        public final void invoke(Router basicController, Service service, boolean hideToolbar, String url) {
            // The dialog needs a live activity. With a null router, or a router without an
            // activity, requireNonNull throws NullPointerException before any dialog is built.
            Activity activity = basicController != null ? basicController.getActivity() : null;
            Objects.requireNonNull(activity);
            // The alert uses the info dialog theme; the router is not touched and nothing is
            // pushed.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
            builder.setTitle(R.string.more_send_us_feedback);
            builder.setMessage(R.string.more_send_us_feedback_logs);
            // Both buttons carry a listener, so either answer leads to an action. The positive
            // button gets SendLogsClickListener and the negative one SendEmailClickListener, and
            // each is built with the same activity.
            builder.setPositiveButton(R.string.btn_yes, new SendLogsClickListener(activity));
            builder.setNegativeButton(R.string.btn_no, new SendEmailClickListener(activity));
            // show() both creates and displays the dialog, so the builder is not kept afterwards.
            builder.show();
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }

    private static final class CustomerServiceAction extends Lambda implements Function4 {
        public static final CustomerServiceAction INSTANCE = new CustomerServiceAction();

        CustomerServiceAction() {
            super(4);
        }

        /**
         * Follows the same pop-then-push order as the subscriptions action.
         */
        public final void invoke(Router basicController, Service service, boolean hideToolbar, String url) {
            if (basicController != null) {
                basicController.popToRoot();
            }
            CustomerServiceFragment customerServiceFragment = new CustomerServiceFragment();
            customerServiceFragment.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
            // The flag is passed through setToolbarHidden rather than a field, and this action
            // never touches a toolbar directly.
            customerServiceFragment.setToolbarHidden(hideToolbar);
            if (basicController != null) {
                // Without a router the fragment is created and configured but never shown.
                basicController.pushController(RouterTransaction.with(customerServiceFragment));
            }
        }

        @Override
        public Object invoke(Object p1, Object p2, Object p3, Object p4) {
            invoke((Router) p1, (Service) p2, ((Boolean) p3).booleanValue(), (String) p4);
            return Unit.INSTANCE;
        }
    }
}
