/*
 * Holds the state of a collection screen built from an arguments bundle and drives its network
 * loads. The constructor reads the collection, profile id and cid and sets all three LiveData to
 * Idle. When filters are not restricted and a cid is present, it starts a catalog filter load
 * whose result FirstCatalogItemConsumer or CatalogErrorConsumer publishes. If no profile id was
 * passed, loadCollection fetches the user profile, and ProfileIdConsumer then publishes the id and
 * may load the collection list into articleState. Subscriptions from this class and from
 * ProfileIdConsumer go into one CompositeDisposable, which onCleared clears.
 */
package app.collection2;

import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import kotlin.LazyKt;

import app.catalog.NewspaperFiltersKt;

import app.api.CatalogRequests;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;

import app.service.Resource;

import app.di.AppComponent2;

import app.filters.FilterRepository;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import models.CollectionList;

import app.profile.UserProfile;

import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;

import io.reactivex.internal.observers.ConsumerSingleObserver;

public final class CollectionViewModel extends AndroidViewModel implements CollectionViewContract {
    /**
     * Created on first getValue through ServiceLocatorFactory, so the filter repository is only
     * looked up when the catalog load actually runs; the result is cast to FilterRepository.
     */
    public final Lazy lazyFilterService;
    /**
     * ProfileIdConsumer adds its collection-list subscription here as well, so clearing this also
     * stops that request.
     */
    public final CompositeDisposable disposables;
    public final MutableLiveData<Resource<CatalogItem>> catalogState;
    public final MutableLiveData<Resource<String>> profileState;
    public final MutableLiveData<Resource<CollectionList>> articleState;
    /**
     * Never null after construction, and CollectionRemover compares list entries against its id.
     */
    public Collection collection;
    public String profileId;
    public String cid;

    public CollectionViewModel(Application application, Bundle args) {
        super(application);
        disposables = new CompositeDisposable();
        lazyFilterService = LazyKt.lazy(ServiceLocatorFactory.instance);

        Intrinsics.checkNotNullParameter(application, "application");
        Collection collection = (Collection) args.getParcelable("COLLECTION");
        // A missing parcelable falls back to a new collection whose id is latest-news, so
        // collection and its id are set in every case.
        if (collection == null) {
            collection = new Collection();
            collection.id = "latest-news";
        }
        this.collection = collection;
        this.profileId = args.getString("COLLECTION_PROFILE_ID");
        this.cid = args.getString("CID");
        this.catalogState = new MutableLiveData<Resource<CatalogItem>>();
        this.profileState = new MutableLiveData<Resource<String>>();
        this.articleState = new MutableLiveData<Resource<CollectionList>>();
        // Each stream starts Idle, and loadCollection checks profileState for Idle before it lets
        // a fetch start.
        this.catalogState.setValue(new Resource.Idle<CatalogItem>());
        this.profileState.setValue(new Resource.Idle<String>());
        this.articleState.setValue(new Resource.Idle<CollectionList>());
        // The catalog load needs both an unrestricted config and a cid. The Cached value with null
        // data stands until one of the two consumers replaces it.
        if (!isFilterRestricted() && this.cid != null) {
            NewspaperFilter filter = NewspaperFiltersKt.createAllFilter();
            filter.setCid(cid);
            catalogState.setValue(new Resource.Cached<CatalogItem>(null, false));
            Single single = ((FilterRepository) lazyFilterService.getValue())
                    .loadFilter(filter)
                    .observeOn(AndroidSchedulers.mainThread());
            FirstCatalogItemConsumer consumer = new FirstCatalogItemConsumer<CatalogItem>(CollectionViewModel.this);
            CatalogErrorConsumer errorConsumer = new CatalogErrorConsumer<Throwable>(CollectionViewModel.this);
            // One observer carries both callbacks, and adding it to disposables lets onCleared
            // cancel the request.
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(consumer, errorConsumer);
            single.subscribe(observer);
            disposables.add(observer);
        }
        String profileId = CollectionViewModel.this.profileId;
        // A null or empty profile id counts as absent. With a cid the profile is fetched; without
        // one nothing more loads and profileState stays Idle. A given id is published at once as
        // Success, and no collection list is loaded on that path.
        boolean state = profileId == null || profileId.length() == 0;
        if (state) {
            if (this.cid != null) {
                loadCollection();
            }
        } else {
            MutableLiveData<Resource<String>> s = this.profileState;
            String str = CollectionViewModel.this.profileId;
            Intrinsics.checkNotNull(str);
            s.setValue(new Resource.Success<String>(str, false));
        }
    }

    @Override
    public final LiveData<Resource<String>> getProfileState() {
        return profileState;
    }

    @Override
    public final String getCid() {
        return cid;
    }

    @Override
    public final LiveData<Resource<CollectionList>> getArticles() {
        return articleState;
    }

    @Override
    public final LiveData<Resource<CatalogItem>> getCatalogState() {
        return catalogState;
    }

    @Override
    public final Collection getCollection() {
        return collection;
    }

    @Override
    public final void onCleared() {
        // clear disposes every pending load, so none of the consumers writes to the LiveData after
        // the view model is gone.
        disposables.clear();
    }

    @Override
    public final boolean isFilterRestricted() {
        // Read from the app config on each call rather than stored.
        return AppComponent2.getInstance().getConfig().settings.filterRestricted;
    }

    public final void loadCollection() {
        Service service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
        // The method does nothing without a service or when profileState is not Idle. A Cached,
        // Success or error value blocks a second fetch, which is why retry resets the state first.
        if (service != null && profileState.getValue() instanceof Resource.Idle<?>) {
            this.profileState.setValue(new Resource.Cached<String>(null, false));
            CompositeDisposable disposables = this.disposables;
            // An absent cid becomes an empty string for the request. The request runs on the io
            // scheduler and its result arrives on the main thread, where the consumers call
            // setValue.
            disposables.add(CatalogRequests.fetchProfile(service, cid == null ? "" : cid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProfileIdConsumer<UserProfile>(CollectionViewModel.this, service), new ProfileErrorConsumer<Throwable>(CollectionViewModel.this)));
        }
    }

    @Override
    public void retry() {
        // Resetting to Idle is what lets loadCollection pass its Idle check after an earlier
        // success or failure.
        this.profileState.setValue(new Resource.Idle<String>());
        loadCollection();
    }
}
