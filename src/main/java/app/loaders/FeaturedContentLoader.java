package app.loaders;

import java.util.List;

import app.api.CatalogApi;
import app.di.AppComponent2;
import app.service.Resource;
import app.service.ServiceReachabilityManager;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The publications hub's featured content: the publications a hot spot features
 * (publicationsState, from catalog/v1/featured) and the hot spot's own content
 * (contentState, from catalog/v1/featured/hotspot). Each state is Idle until the hub starts its
 * load, Cached while it runs, then Success or Failure; reset() puts both back to Idle.
 */
public final class FeaturedContentLoader {
    /**
     * The PDF documents of the last hot spot content read (FeaturedContentListMapper sets it); the
     * hub opens a featured document from here.
     */
    public static List<Document> documents;

    public final CatalogApi api = new CatalogApi();
    public final CompositeDisposable disposables = new CompositeDisposable();
    public Resource<List<FeaturedContent>> contentState = new Resource.Idle<>();
    public Resource<List<FeaturedContent.FeaturedContentPublication>> publicationsState = new Resource.Idle<>();
    /** The name of the hot spot whose content was read last ("featured by" header); "" until then. */
    public String hotSpotName = "";

    /**
     * The account the featured content is read for: the first stored account while services are
     * reachable offline, the default account otherwise.
     */
    public final Service getService() {
        AppComponent2 component = AppComponent2.getInstance();
        ServiceReachabilityManager reachability = component.getServiceReachability();
        if (reachability.hasReachableOffline()) {
            return kotlin.collections.CollectionsKt.firstOrNull(component.getServiceRepository().getAllServices());
        }
        return component.getServiceManager().getDefaultService();
    }

    /** Forgets both states, so the hub's next pass reads them again. */
    public final void reset() {
        this.contentState = new Resource.Idle<>();
        this.publicationsState = new Resource.Idle<>();
    }
}
