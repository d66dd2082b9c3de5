/*
 * View model behind the collections screen, built from a Bundle that may carry a cid, a saved
 * profile id and saved collections. On construction it starts a newspaper lookup for the cid
 * unless in single-title mode, then either restores the saved collections or loads them. Both
 * results reach the UI through LiveData of Resource values that go from Idle to Cached while
 * loading, then to Success or Failure through the four observer classes. Every subscription joins
 * one CompositeDisposable, which is disposed in onCleared.
 */
package collections2;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.api.PublicationHelper;
import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.catalog.NewspaperFiltersKt;
import kotlin.LazyKt;
import app.registration.LiveDataHelper;
import app.service.Resource;
import app.settings2.AppConfig;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Lambda;

import kotlin.Lazy;

import models.CollectionList;

import app.filters.FilterRepository;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;

public final class CollectionsViewModel extends AndroidViewModel implements CollectionsContract {

    /**
     * Holds every subscription, so onCleared can cancel requests still in flight before their
     * callbacks touch the LiveData.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Creates the FilterRepository on the first getValue, which happens only when a newspaper
     * lookup runs.
     */
    public final Lazy service;

    /**
     * Null when the bundle has no COLLECTIONS_CID. Then no newspaper lookup runs, and collections
     * come from the channel list instead of publication info.
     */
    public final String cid;

    public final MutableLiveData<Resource<CatalogItem>> newspapersLiveData;

    public final MutableLiveData<Resource<CollectionList>> collectionsLiveData;

    public CollectionsViewModel(Application application, Bundle bundle) {
        super(application);
        Intrinsics.checkNotNullParameter(application, "application");

        this.service = LazyKt.lazy(ServiceProvider.INSTANCE);

        // The bundle must not be null, or this call throws.
        this.cid = bundle.getString("COLLECTIONS_CID");

        newspapersLiveData = new MutableLiveData<>();
        collectionsLiveData = new MutableLiveData<>();

        // Both streams start Idle. loadCollections proceeds only from Idle, so this initial value
        // is what lets the first load run.
        collectionsLiveData.setValue(new Resource.Idle<>());
        newspapersLiveData.setValue(new Resource.Idle<>());

        if (!isOffline() && cid != null) {
            NewspaperFilter filter =
                    NewspaperFiltersKt.createAllFilter();
            filter.setCid(cid);
            // Cached with null data marks the lookup as in progress until one of the newspaper
            // observers replaces it.
            newspapersLiveData.setValue(new Resource.Cached<>(null, false));
            // The ConsumerSingleObserver is itself the Disposable added to disposables below.
            ConsumerSingleObserver<List<CatalogItem>> disposable =
                    new ConsumerSingleObserver<>(
                            new NewspapersSuccessObserver<>(this),
                            new NewspapersErrorObserver<>(this)
                    );
            ((FilterRepository) service.getValue()).getNewspapers(filter)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(disposable);

            disposables.add(disposable);
        }

        String profileId = bundle.getString("COLLECTIONS_PROFILE_ID");
        ArrayList savedCollections =
                bundle.getParcelableArrayList("COLLECTIONS");
        // Restoring needs both the profile id and the list; if either is missing, the collections
        // are fetched instead.
        if (profileId != null && savedCollections != null) {
            // notify listeners about success
            CollectionList newCollections =
                    new CollectionList(savedCollections);
            newCollections.profileId = profileId;
            collectionsLiveData.setValue(new Resource.Success<>(newCollections, false));
        } else {
            loadCollections();
        }
    }

    public final Single<CollectionList> fetchCollections(final Service service, String cid) {
        // With a cid the publication-info request is used directly. Without one, the channel's
        // collections are requested, filtered by CollectionListMapper and wrapped by
        // ProfileCollectionMapper.
        Single collections =
                (cid != null ?
                        PublicationHelper.fetchPublicationInfo(service, cid) :
                        AppComponent2.getInstance().collectionsApi
                                .getCollections(service, getServiceSettings().getPublisherChannel(), 3600000L, true)
                                .map(
                                        new CollectionListMapper<>(this)
                                ).map(
                                ProfileCollectionMapper.INSTANCE
                        )
                );

        // Work runs on the io scheduler, and results come back on the main thread, so the
        // observers may call setValue.
        return collections.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public final void loadCollections() {
        // The lookup can return null; then nothing is requested and the stream keeps its current
        // state.
        Service service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
        // Guards against duplicate loads: only an Idle stream starts a request, so calls made
        // while it is Cached, Success or Failure do nothing.
        if (service != null && collectionsLiveData.getValue()
                instanceof Resource.Idle) {
            // Switching to Cached before subscribing makes a second call, made before the result
            // arrives, a no-op.
            collectionsLiveData.setValue(new Resource.Cached<>(null, false));

            this.disposables.add(fetchCollections(service, cid).subscribe(
                    new CollectionsSuccessObserver<>(this),
                    new CollectionsErrorObserver<>(this)));
        }
    }

    public final AppConfig.OemBuildParams getServiceSettings() {
        AppComponent2 component = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(component, "serviceLocator()");
        return component.getConfig().getOemBuildParams();
    }

    @Override
    public void refresh() {
        // Only a failed state is reset through LiveDataHelper.setDefaultValue. loadCollections
        // then reloads only if the stream is Idle afterwards.
        if (collectionsLiveData.getValue()
                instanceof Resource.Failure) {
            LiveDataHelper.setDefaultValue(collectionsLiveData);
        }
        loadCollections();
    }

    @Override
    public LiveData<Resource<CollectionList>> getCollectionsLiveData() {
        return collectionsLiveData;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public LiveData<Resource<CatalogItem>> getNewspapersLiveData() {
        return newspapersLiveData;
    }

    @Override
    public void onCleared() {
        // Cancels pending requests before the base class cleanup.
        disposables.dispose();
        super.onCleared();
    }

    @Override
    public boolean isOffline() {
        // Single-title mode counts as offline here, which skips the newspaper lookup in the
        // constructor.
        return AppComponent2.getInstance().getConfig().getOemBuildParams().getSingleTitleMode();
    }

    /**
     * Wraps the collection list into a profile that belongs to the publisher channel.
     */
    private static final class ProfileCollectionMapper<T, R> implements Function {

        static final ProfileCollectionMapper INSTANCE = new ProfileCollectionMapper();

        ProfileCollectionMapper() {
        }

        @Override
        public Object apply(Object value) {
            Intrinsics.checkNotNullParameter(value, "it");
            CollectionList collections =
                    new CollectionList((List) value);
            // The profile id always comes from the config's publisher channel, the same value
            // fetchCollections passes for the request.
            collections.profileId = AppComponent2.getInstance().getConfig().getOemBuildParams().getPublisherChannel();
            return collections;
        }
    }

    private static final class ServiceProvider extends Lambda implements Function0 {

        static final ServiceProvider INSTANCE = new ServiceProvider();

        @Override
        public Object invoke() {
            // Builds the repository with the app's service reachability; the service lazy calls
            // this once, on first use.
            return new FilterRepository(AppComponent2.getInstance().getServiceReachability());
        }

        ServiceProvider() {
            super(0);
        }
    }
}
