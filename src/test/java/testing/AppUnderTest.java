package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.api.AccessTokenManager;
import app.api.BookServiceConfig;
import app.api.ImageUrlProvider;
import app.api.ObjectPoolHolder;
import app.billing.BillingRepository;
import app.bus.EventBus;
import app.auth.AuthDialogController;
import app.catalog.CatalogManagers;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import app.completion.OnboardingManager;
import app.di.AppComponent2;
import app.di2.ApplicationBootstrap;
import app.filters.CommonFiltersProvider;
import app.local.LocalStoreMainRepository;
import app.service.Resource;
import app.service.StorageUtils;
import app.service.VersionChecker;
import app.main.TrackingParams;
import app.settings2.AppConfig;
import backend.BackendServer;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.oem.OemFlowController;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import feed.FeedRegistry;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import io.reactivex.subjects.PublishSubject;
import logging.Logger;
import server.ServerConfig;
import urls.ResourceUrl;

/**
 * Test helper: the app process as a relaunch against the backend replacement. Robolectric has already run
 * App.onCreate without a server setting; this writes the app's own debug preferences (debug_mode,
 * debug_mode.server_mode), drops the process singletons, creates the manifest's content providers (as a new process
 * does before its Application) and runs App.onCreate again.
 */
public final class AppUnderTest {
    private AppUnderTest() {
    }

    public static BackendServer start() throws Exception {
        return start(null);
    }

    /**
     * start() for a build with other build settings: they are set on the new graph's OemBuildParams (which AppConfig
     * reads from the build's resources) before App.onCreate reads them.
     */
    public static BackendServer start(Consumer<AppConfig.OemBuildParams> buildSettings) throws Exception {
        BackendServer server = BackendServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences(AppConfig.sharedName, 0).edit()
                .putBoolean("debug_mode", true)
                .putString("debug_mode.server_mode", server.getServiceUrl())
                .commit();
        dropProcessSingletons();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers != null ? providers : new ProviderInfo[0]) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        if (buildSettings != null) {
            ApplicationBootstrap.instance = new ApplicationBootstrap(app, new TrackingParams());
            buildSettings.accept(AppComponent2.getInstance().getAppConfig().getOemBuildParams());
        }
        app.onCreate();
        // The books root is a constant the class resolves once per process from the server of that time.
        setConstant(BookServiceConfig.class, "booksServicesUrl", ResourceUrl.BOOK_SERVICES.getUrl());
        return server;
    }

    /**
     * The first-start device account (auth/RegisterDevice), once the reachability check the start runs has found it
     * reachable, so that its catalog can be read.
     */
    public static Service reachableDeviceAccount() throws InterruptedException {
        // Registered before any idle of the main looper: a home feed load an earlier test left running, delivered
        // there, would wait for an account on it.
        Service service = AuthDialogController.registerDevice().blockingGet();
        AppComponent2.getInstance().getServiceReachability().forceRefresh();
        long until = System.currentTimeMillis() + 20_000;
        while (!AppComponent2.getInstance().getServiceReachability().getReachable().contains(service)
                && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        return service;
    }

    /**
     * A finger's tap at the middle of the view where it is on its window, dispatched from the window's root as a touch
     * would be; fails for a view that is not shown or whose middle lies outside what shows of it (no size, clipped by a list).
     */
    public static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        android.graphics.Rect seen = new android.graphics.Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(seen) || !seen.contains((int) x, (int) y)) {
            throw new AssertionError("not on the screen: " + view);
        }
        long t = SystemClock.uptimeMillis();
        View root = view.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Main as a user first sees it: the device account's catalog read, Main started, its consent dialog answered
     * with a tap on OK, and the start closed with a root screen under the tab bar.
     */
    public static ActivityController<Main> startMain() throws InterruptedException {
        loadedCatalog(reachableDeviceAccount());
        // The home feed a new process builds when FeedRegistry is first used, for this account.
        FeedRegistry.setCurrentFeed(FeedRegistry.createFeed());
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        idleUntil(() -> main.getViewModel().getStepState().getValue() == OemFlowController.OemFlowState.GDPR
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.consent_dialog_ok));
        idleUntil(() -> main.getViewModel().getStepState().getValue() == OemFlowController.OemFlowState.Closed
                && main.getRouter().hasRootController() && main.findViewById(R.id.navigation_bar).isShown());
        return controller;
    }

    /** Runs the main looper until the condition holds; fails after 30 seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) throw new AssertionError("state not reached");
            Thread.sleep(20);
        }
    }

    /**
     * The account's catalog once it is read (a read starts here when none runs and it is empty): Main's start waits
     * for the CatalogListing of a read that is running when it looks, and would miss one that ends just before it
     * listens. So a test builds Main only after this.
     */
    public static CatalogManager loadedCatalog(Service service) throws InterruptedException {
        long until = System.currentTimeMillis() + 30_000;
        CatalogManager catalog = CatalogManagers.load(service, false);
        while (catalog.isUpdating() || catalog.isEmpty()) {
            if (System.currentTimeMillis() > until) {
                throw new AssertionError("catalog of " + service.getName() + " not read");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            catalog = CatalogManagers.load(service, false);
        }
        return catalog;
    }

    /**
     * One JVM runs many tests, and each earlier App.onCreate left its graph, accounts, server address and
     * caches in static fields: set them back to what a new process starts with.
     */
    static void dropProcessSingletons() throws ReflectiveOperationException, InterruptedException {
        // A catalog read the test before left running would save into the next graph's database and post on its
        // bus: let it end first.
        long until = System.currentTimeMillis() + 20_000;
        List<CatalogManager> catalogs;
        synchronized (CatalogManagers.class) {
            catalogs = new ArrayList<>(((Map<?, CatalogManager>) get(CatalogManagers.class, "managers")).values());
        }
        for (CatalogManager catalog : catalogs) {
            while (catalog.isUpdating() && System.currentTimeMillis() < until) {
                Thread.sleep(20);
            }
        }
        ApplicationBootstrap.instance = null;
        AppComponent2.instance = null;
        ServerConfig.instance = null;
        set(FirebaseApp.class, null, "defaultApp", null);
        set(FirebaseMessaging.class, null, "instance", null);
        // Earlier graphs' bus subscribers (reachability, catalog, screens) stay on the old subject.
        set(EventBus.class, EventBus.INSTANCE, "subject", PublishSubject.create().toSerialized());
        OnboardingManager.instance.disposables.dispose();
        OnboardingManager.instance = new OnboardingManager();
        CatalogManagers.disposables.clear();
        ((Map<?, ?>) get(CatalogManagers.class, "managers")).clear();
        ((Map<?, ?>) get(AuthService.class, "tokens")).clear();
        set(LocalStoreMainRepository.class, null, "instance", null);
        set(CommonFiltersProvider.class, null, "instance", null);
        VersionChecker.instance = null;
        AccessTokenManager.accessToken = null;
        AccessTokenManager.expiresOn = 0L;
        ObjectPoolHolder.pool.entries.evictAll();
        ImageUrlProvider.urlSubject.onNext("");
        BillingRepository.subscriptionsState.onNext(new Resource.Idle<>());
        Logger.trees.clear();
        // Storage listeners of earlier tests' activities (DocumentReaderActivity) would show their storage dialog
        // when the next graph checks the storage.
        StorageUtils.listeners.clear();
    }

    /** A static final field, written as its class initializer would write it in a new process. */
    private static void setConstant(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        Class.forName(type.getName(), true, type.getClassLoader());
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        Field field = type.getDeclaredField(name);
        unsafe.putObjectVolatile(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value);
    }

    private static Object get(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
