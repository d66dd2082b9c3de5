/*
 * A Provider holding three injected providers and a kind that picks what get builds: 0 gives a
 * ConnectivityMonitor, 1 a FilterRepository, 2 a ConfigHolder, 3 a FeedRepository, 4 a
 * DeepLinkRouter, and any other value a PlayerViewModel. Each get reads all three providers in
 * order and constructs a new object. The field types fit only kind 0, so every other branch casts
 * its values through Object, and a provider of the wrong type fails only when that branch runs.
 */
package app.service;

import android.content.Context;

import app.deeplink.DeepLinkRouter;
import app.catalog.NightEditionCatalog;
import app.nav.ViewNavigator;
import app.playback.MediaServiceConnection;
import app.settings2.AppConfig;
import app.settings2.ConfigHolder;
import app.settings2.DeviceIdProvider;
import app.settings2.RemoteConfigRepository;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import app.filters.FilterRepository;
import javax.inject.Provider;
import playerui.PlayerViewModel;
import feed.FeedRepository;
import readingmap.ReadingMapHelper;
import vc.HotzoneController;

public final class MultiProvider implements Provider {
    /**
     * There is no range check: any value outside 0 to 4 falls through to the PlayerViewModel
     * branch.
     */
    public final int kind;
    public final Provider<ServiceReachabilityManager> firstProvider;
    public final Provider<HotzoneController> secondProvider;
    public final Provider<AppConfig> thirdProvider;

    @Override
    public Object get() {
        switch (this.kind) {
            case 0: {
                final ServiceReachabilityManager reachabilityService = this.firstProvider.get();
                final HotzoneController hotzoneController = this.secondProvider.get();
                final AppConfig appConfig = this.thirdProvider.get();
                return new ConnectivityMonitor(reachabilityService, hotzoneController, appConfig);
            }
            case 1: {
                final ServiceReachabilityManager holder = this.firstProvider.get();
                // For this kind, secondProvider is declared for HotzoneController but must supply
                // a NightEditionCatalog.
                final NightEditionCatalog catalog = (NightEditionCatalog) (Object) this.secondProvider.get();
                final AppConfig appConfig = this.thirdProvider.get();
                return new FilterRepository(holder, catalog, appConfig);
            }
            case 2: {
                final Context context = (Context) (Object) this.firstProvider.get();
                final AppConfig appConfig = (AppConfig) (Object) this.secondProvider.get();
                final RemoteConfigRepository configHolder = (RemoteConfigRepository) (Object) this.thirdProvider.get();
                return new ConfigHolder(context, appConfig, configHolder);
            }
            case 3: {
                final Context context = (Context) (Object) this.firstProvider.get();
                final DeviceIdProvider deviceIdProvider = (DeviceIdProvider) (Object) this.secondProvider.get();
                // The third value is passed on untyped.
                final Object holder = this.thirdProvider.get();
                return new FeedRepository(context, deviceIdProvider, holder);
            }
            case 4: {
                final AppConfig appConfig = (AppConfig) (Object) this.firstProvider.get();
                final ViewNavigator viewNavigator = (ViewNavigator) (Object) this.secondProvider.get();
                final MyLibrary myLibrary = (MyLibrary) (Object) this.thirdProvider.get();
                return new DeepLinkRouter(appConfig, viewNavigator, myLibrary);
            }
            default: {
                final MediaServiceConnection connection = (MediaServiceConnection) (Object) this.firstProvider.get();
                final ServiceRepository holder = (ServiceRepository) (Object) this.secondProvider.get();
                final ReadingMapHelper helper = (ReadingMapHelper) (Object) this.thirdProvider.get();
                return new PlayerViewModel(connection, holder, helper);
            }
        }
    }

    public MultiProvider(Provider first, Provider second, Provider third, int kind) {
        // The generic casts are erased at runtime, so these assignments never fail; type errors
        // appear in get instead.
        this.firstProvider = (Provider<ServiceReachabilityManager>)first;
        this.secondProvider = (Provider<HotzoneController>)second;
        this.thirdProvider = (Provider<AppConfig>)third;
        this.kind = kind;
    }
}
