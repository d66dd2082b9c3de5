package app.search2;

import app.api.FeaturedContentMoshi;
import app.api.FeaturedContentService;
import app.authorization.ConfigLookup;
import app.authorization.ServiceLocator;
import app.di.AppComponent2;
import app.eventbus.EventBus;
import app.events.FeaturedChangedEvent;
import app.hotzone.HotzoneController;
import app.service.Resource;
import app.service.ServiceReachabilityManager;
import app.sponsorship.Sponsorship;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.evsanor.pressreader.android.publications.model.FeaturedContentHotSpotResponse;
import com.squareup.moshi.JsonAdapter;
import java.util.List;

/**
 * Holds featured content state for the current sponsorship status. Both lists go back to Idle
 * whenever that status changes.
 */
public final class FeaturedContentManager {
    /**
     * Static, so every instance shares it. FeaturedDocumentFilter writes it.
     */
    public static List<Document> featuredDocuments;
    public Sponsorship currentStatus;
    public final nl.a_2 disposables = new nl.a_2();
    public final FeaturedContentService cache = new FeaturedContentService();
    public Resource<List<FeaturedContent.FeaturedContentPublication>> publications = new Resource.Idle<>();
    public Resource<List<FeaturedContent>> featuredContents = new Resource.Idle<>();
    public String lastHotspotId = "";
    public final JsonAdapter<FeaturedContentHotSpotResponse> hotspotAdapter = FeaturedContentMoshi.moshi.adapter(FeaturedContentHotSpotResponse.class);
    public final HotzoneController.StatusListener statusListener = new HotzoneController.StatusListener() {
        @Override
        public void accept(Object o) {
            Sponsorship status = (Sponsorship) o;
            // An equal status is ignored, so the lists are reset and the event is posted only on a
            // real change.
            if (!kd.o1_2.a(status, FeaturedContentManager.this.currentStatus)) {
                FeaturedContentManager featuredContentManager = FeaturedContentManager.this;
                featuredContentManager.currentStatus = status;
                // The lists are cleared before the change event is posted, so anything reading
                // them after the event finds Idle rather than the old data.
                featuredContentManager.resetLists();
                EventBus eventBus = EventBus.INSTANCE;
                FeaturedChangedEvent event = new FeaturedChangedEvent();
                eventBus.events.b(event);
                // Only level-one statuses fetch the hotzone; any other status just resets.
                if (status.isLevelOne()) {
                    FeaturedContentManager manager = FeaturedContentManager.this;
                    nl.a_2 subscriptions = manager.disposables;
                    AppComponent2 appComponent2 = AppComponent2.getInstance();
                    subscriptions.a(appComponent2.getCacheProvider().fetchHotzone(manager.getService(), status.hotzoneId).r(ml.a_2.a())
                            .z(new SearchTextConsumer<>(manager), ql.a_2.e));
                }
            }
        }
    };

    public FeaturedContentManager() {
        // The status listener is registered only when the hotzone feature is on, so with it off
        // currentStatus stays null.
        if (ConfigLookup.getConfig("ServiceLocator.getInstance()").features.hotzoneEnabled) {
            AppComponent2 appComponent2 = AppComponent2.getInstance();
            this.disposables.a(appComponent2.getCacheProvider().addStatusListener(this.statusListener));
        }
    }

    /**
     * Takes a service from the store provider's list when offline-reachable services exist, and
     * the default service otherwise.
     */
    public final Service getService() {
        AppComponent2 appComponent2 = AppComponent2.getInstance();
        ServiceReachabilityManager reachability = appComponent2.getPageProvider();
        Service service;
        if (reachability.hasReachableOffline()) {
            AppComponent2 appComponent = AppComponent2.getInstance();
            service = mm.q_2.e0(appComponent.getStoreProvider().getServices());
        } else {
            service = ServiceLocator.getDefaultService("ServiceLocator.getInstance()");
        }
        return service;
    }

    public final void resetLists() {
        this.publications = new Resource.Idle<>();
        this.featuredContents = new Resource.Idle<>();
    }
}
