package collections2;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.a_2;
import androidx.lifecycle.r_2;

import app.api.FilterRepositories;
import app.api.NullChecks;
import app.api.PublicationHelper;
import app.authorization.ConfigLookup;
import app.authorization.ServiceLookup;
import app.catalog.NewspaperFiltersKt;
import app.di.AppComponent2;
import app.flow.MiscUtils;
import app.registration.LiveDataHelper;
import app.service.Resource;
import app.settings2.AppConfig;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import fn.NoArgFunction;

import java.util.ArrayList;
import java.util.List;

import lambdas.LambdaBase;

import lazy.LazyValue;
import lazy.SynchronizedLazyValue;

import profiles.CollectionsProfile;

import repository.FilterRepository;

import rx.RxSingle;
import rx.android.MainThreadScheduler;
import rx.disposables.Subscription2;
import rx.functions.MappingFunction;
import rx.observers.CallbackObserver;
import rx.schedulers.RxSchedulers;

/**
 * Collections screen state, plus the newspaper for cid when one is given.
 */
public final class CollectionsViewModel extends a_2 implements CollectionsContract {

    public final Subscription2 disposables = new Subscription2();

    public final LazyValue service;

    public final String cid;

    public final r_2<Resource<CatalogItem>> newspapersLiveData;

    public final r_2<Resource<CollectionsProfile>> collectionsLiveData;

    public CollectionsViewModel(Application application, Bundle bundle) {
        super(application);
        NullChecks.checkNotNullParameter(application, "application");

        // The repository is looked up only on first use.
        this.service = MiscUtils.lazySynchronized(ServiceProvider.INSTANCE);

        // The bundle is dereferenced without a check, so it must be non-null; a null cid makes
        // fetchCollections use the publisher channel.
        this.cid = bundle.getString("COLLECTIONS_CID");

        newspapersLiveData = new r_2<>();
        collectionsLiveData = new r_2<>();

        // loadCollections fetches only while the collections value is Resource.Idle, so this
        // starting value is what lets the first load run.
        collectionsLiveData.l(new Resource.Idle<>());
        newspapersLiveData.l(new Resource.Idle<>());

        // The newspaper lookup is skipped in single-title mode and when there is no cid.
        if (!isOffline() && cid != null) {
            NewspaperFilter filter =
                    NewspaperFiltersKt.createAllFilter();
            // Narrows the all-filter to this cid; only the first returned item is used.
            filter.cid = cid;
            // Replaced by a Success, Failure or error state once one of the newspaper observers
            // runs.
            newspapersLiveData.l(new Resource.Cached<>(null, false, 3));
            CallbackObserver<List<CatalogItem>> disposable =
                    new CallbackObserver<>(
                            new NewspapersSuccessObserver<>(this),
                            new NewspapersErrorObserver<>(this)
                    );
            ((FilterRepository) ((SynchronizedLazyValue) service).getValue()).getNewspapers(filter)
                    .observeOn(MainThreadScheduler.get()).subscribe(disposable);

            // Tracked with the other subscriptions so they are all held in one place.
            disposables.add(disposable);
        }

        String profileId = bundle.getString("COLLECTIONS_PROFILE_ID");
        ArrayList savedCollections =
                bundle.getParcelableArrayList("COLLECTIONS");
        // Both keys must be present to reuse the saved collections; with either missing, a fresh
        // load starts instead.
        if (profileId != null && savedCollections != null) {
            // notify listeners about success
            CollectionsProfile newCollections =
                    new CollectionsProfile(savedCollections);
            newCollections.profileId = profileId;
            collectionsLiveData.l(new Resource.Success<>(newCollections, false, 2));
        } else {
            loadCollections();
        }
    }

    public final RxSingle<CollectionsProfile> fetchCollections(final Service service, String cid) {
        // With a cid this fetches publication info for it; otherwise it fetches the publisher
        // channel's collection list and maps it into a profile.
        RxSingle collections =
                (cid != null ?
                        PublicationHelper.fetchPublicationInfo(service, cid) :
                        AppComponent2.getInstance().collectionsApi
                                .getCollections(service, getServiceSettings().publisherChannel, 3600000L, true)
                                .map(
                                        new CollectionListMapper<>(this)
                                ).map(
                                ProfileCollectionMapper.INSTANCE
                        )
                );

        // Work runs on the io scheduler; results arrive on the main thread, where the observers
        // update the LiveData.
        return collections.subscribeOn(RxSchedulers.io).observeOn(MainThreadScheduler.get());
    }

    public final void loadCollections() {
        Service service = ServiceLookup.currentService("ServiceLocator.getInstance()");
        // Nothing happens without a current service, or when a load is running or has finished,
        // because the value is then not Idle.
        if (service != null && collectionsLiveData.d()
                instanceof Resource.Idle) {
            collectionsLiveData.l(new Resource.Cached<>(null, false, 3));

            this.disposables.add(fetchCollections(service, cid).subscribe(
                    new CollectionsSuccessObserver<>(this),
                    new CollectionsErrorObserver<>(this)));
        }
    }

    public final AppConfig.OemBuildParams getServiceSettings() {
        AppComponent2 component = AppComponent2.getInstance();
        NullChecks.checkNotNullExpressionValue(component, "serviceLocator()");
        return component.getConfig().oemBuildParams;
    }

    @Override
    public void refresh() {
        // A Failure would fail the Idle check in loadCollections; other states are left as they
        // are, so refresh does not refetch a running or successful load.
        if (collectionsLiveData.d()
                instanceof Resource.Failure) {
            LiveDataHelper.setDefaultValue(collectionsLiveData);
        }
        loadCollections();
    }

    @Override
    public LiveData<Resource<CollectionsProfile>> getCollectionsLiveData() {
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

    /**
     * Reports single-title mode, not network state; true suppresses the newspaper lookup.
     */
    @Override
    public boolean isOffline() {
        return ConfigLookup.config("ServiceLocator.getInstance()").oemBuildParams.singleTitleMode;
    }

    /**
     * Wraps the collection list into a profile that belongs to the publisher channel.
     */
    private static final class ProfileCollectionMapper<T, R> implements MappingFunction {

        /**
         * Holds no state, so one shared instance serves every mapping.
         */
        static final ProfileCollectionMapper INSTANCE = new ProfileCollectionMapper();

        ProfileCollectionMapper() {
        }

        @Override
        public Object apply(Object value) {
            NullChecks.checkNotNullParameter(value, "it");
            CollectionsProfile collections =
                    new CollectionsProfile((List) value);
            // The profile id is read from config each time a list is mapped.
            collections.profileId = ConfigLookup.config("ServiceLocator.getInstance()").oemBuildParams.publisherChannel;
            return collections;
        }
    }

    /**
     * Supplies the FilterRepository behind the lazy service field.
     */
    private static final class ServiceProvider extends LambdaBase implements NoArgFunction {

        static final ServiceProvider INSTANCE = new ServiceProvider();

        @Override
        public Object invoke() {
            return FilterRepositories.get("ServiceLocator.getInstance()");
        }

        ServiceProvider() {
            super(0);
        }
    }
}
