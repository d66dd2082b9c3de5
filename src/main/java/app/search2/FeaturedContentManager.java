/*
 * Keeps the featured-content state that depends on the current sponsorship status. When the
 * hotspot feature flag is on, the constructor registers a status listener with the hotzone
 * controller. Each status that differs from the stored one replaces it, resets the publication and
 * featured lists to Idle and posts a FeaturedChangedEvent. For a level-one status it also fetches
 * that hotzone on the chosen service and hands the result to a SearchTextConsumer on the main
 * thread. The listener registration and the fetches are all kept in one CompositeDisposable.
 */
package app.search2;

import app.api.FeaturedContentMoshi;
import app.bloom.BloomFilterLoader;
import app.di.AppComponent2;
import app.bus.EventBus;
import app.events.FeaturedChangedEvent;
import vc.HotzoneController;
import app.service.Resource;
import app.service.ServiceReachabilityManager;
import app.sponsorship.Sponsorship;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;
import com.squareup.moshi.JsonAdapter;
import java.util.List;

public final class FeaturedContentManager {
    /**
     * Static, so it is shared by every manager. FeaturedDocumentFilter writes it each time it
     * filters a hotspot response, storing that response's kept documents or an empty list.
     */
    public static List<Document> featuredDocuments;
    /**
     * Null until the first status arrives. The listener compares with equals, so a repeated equal
     * status does nothing.
     */
    public Sponsorship currentStatus;
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /** The catalog's bloom filter (get-bloom-filter), read in the background when the manager is made. */
    public final BloomFilterLoader cache = new BloomFilterLoader();
    public Resource<List<FeaturedContent.FeaturedContentPublication>> publications = new Resource.Idle<>();
    public Resource<List<FeaturedContent>> featuredContents = new Resource.Idle<>();
    public String lastHotspotId = "";
    /**
     * HotspotResponseParser uses this adapter to turn hotspot JSON into a response object.
     */
    public final JsonAdapter<FeaturedContentHotSpotResponse> hotspotAdapter = FeaturedContentMoshi.moshi.adapter(FeaturedContentHotSpotResponse.class);
    public final HotzoneController.StatusListener statusListener = new HotzoneController.StatusListener() {
        @Override
        public void accept(Object o) {
            Sponsorship status = (Sponsorship) o;
            if (!kotlin.jvm.internal.Intrinsics.areEqual(status, FeaturedContentManager.this.currentStatus)) {
                FeaturedContentManager featuredContentManager = FeaturedContentManager.this;
                featuredContentManager.currentStatus = status;
                featuredContentManager.resetLists();
                EventBus eventBus = EventBus.INSTANCE;
                FeaturedChangedEvent event = new FeaturedChangedEvent();
                eventBus.post(event);
                if (status.isLevelOne()) {
                    FeaturedContentManager manager = FeaturedContentManager.this;
                    io.reactivex.disposables.CompositeDisposable subscriptions = manager.disposables;
                    AppComponent2 appComponent2 = AppComponent2.getInstance();
                    // Adding the fetch to disposables lets it be disposed together with the
                    // listener registration.
                    subscriptions.add(appComponent2.getHotzoneController().fetchHotzone(manager.getService(), status.hotzoneId).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new SearchTextConsumer<>(manager), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
                }
            }
        }
    };

    public FeaturedContentManager() {
        // Without the flag no listener is registered, so currentStatus stays null and status
        // changes never reset the lists.
        if (AppComponent2.getInstance().getConfig().getFeatureFlags().isHotspotsEnable()) {
            AppComponent2 appComponent2 = AppComponent2.getInstance();
            this.disposables.add(appComponent2.getHotzoneController().addStatusListener(this.statusListener));
        }
    }

    public final Service getService() {
        AppComponent2 appComponent2 = AppComponent2.getInstance();
        ServiceReachabilityManager reachability = appComponent2.getServiceReachability();
        Service service;
        // With an offline-reachable service, the repository's first service is used, which is null
        // when the repository is empty. Otherwise the service manager's default service is used.
        if (reachability.hasReachableOffline()) {
            AppComponent2 appComponent = AppComponent2.getInstance();
            service = kotlin.collections.CollectionsKt.firstOrNull(appComponent.getServiceRepository().getAllServices());
        } else {
            service = AppComponent2.getInstance().getServiceManager().getDefaultService();
        }
        return service;
    }

    /**
     * Both lists go back to Idle, dropping any value loaded for the previous status.
     */
    public final void resetLists() {
        this.publications = new Resource.Idle<>();
        this.featuredContents = new Resource.Idle<>();
    }
}
