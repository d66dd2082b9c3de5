/*
 * Drives a publications list for the NewspaperFilter passed in the "filter" argument, using one of
 * two result sources. If getServiceQuery yields a (Service, cid key) pair at construction, results
 * come from LatestIssuesRepository paging, and SearchResultConsumer turns them into view items.
 * Otherwise PublicationSearchStore results are mapped here into a SearchResultVM, with featured
 * documents placed first in hot spot mode. The constructor also listens for CatalogItems events so
 * it can reload once a service exists. It fetches image URLs on a computation thread before the
 * first loadDocuments call, and onCleared releases the subscriptions, the store and the loader
 * caches.
 */
package app.search;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.di.AppComponent2;
import app.bus.EventBus;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.catalog5.ServiceProvider;
import app.events.CatalogItems;
import app.filters.FilterBase;
import kotlin.LazyKt;
import app.search2.FeaturedContentManager;
import app.search2.LatestIssuesRepository;
import app.search2.SearchViewModel3;
import app.service.Resource;
import kotlin.collections.CollectionsKt;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.HubItemViewKt;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FilteredPublicationsViewModel extends AndroidViewModel implements SearchView2 {

    /**
     * Keyword search store. Its filter is the live one that reload, setFilter, getFilter and the
     * event handler read.
     */
    public final app.search2.PublicationSearchStore store;
    public final androidx.lifecycle.MutableLiveData<FilterBase> uiState;
    public final androidx.lifecycle.MutableLiveData<FilterContract.FilterData> loadStatus;
    /**
     * True when the argument filter names a cid or a non-empty cid list. It sends loadDocuments
     * and loadIssues to loader paging instead of store search.
     */
    public final boolean hasFilter;
    public final LatestIssuesRepository loader;
    /**
     * Assigned once in the constructor. getSearchResult throws if it is read while still null.
     */
    public LiveData<Resource<SearchResultVM>> searchResult;
    public final kotlin.Lazy serviceLazy;
    public final Bundle args;
    /**
     * Fixed answer for hasMore. It is true when the "haveIssues" argument is set, the config is
     * local, or hasFilter holds.
     */
    public final boolean canShowMore;
    public final boolean isLocal;
    /**
     * Set by LoadConfigAction on a computation thread and null until then, while serviceUrl starts
     * as an empty string.
     */
    public String configUrl;
    public String serviceUrl;
    /**
     * Never reassigned after the constructor. setFilter only updates the store, so getServiceQuery
     * and the featured-only check keep reading the original argument filter.
     */
    public NewspaperFilter filter;
    public io.reactivex.disposables.CompositeDisposable disposables;

    public FilteredPublicationsViewModel(Application application, Bundle args, Router router) {
        super(application);

        this.args = args;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();

        Parcelable parcelable = args.getParcelable("filter");
        // A missing "filter" argument fails here with an exception before any other state is
        // built.
        Intrinsics.checkNotNull(parcelable);
        NewspaperFilter filter = (NewspaperFilter) parcelable;
        this.filter = filter;

        boolean hasFilterValue;
        String cid = filter.getCid();
        // Example: a null cid and an empty cid list give false, while cid "x" or a list ["a"]
        // gives true.
        if (cid == null && !!filter.getCidList().isEmpty()) {
            hasFilterValue = false;
        } else {
            hasFilterValue = true;
        }
        hasFilter = hasFilterValue;
        // A local configuration also makes isTitleOnly false, so full item details are shown.
        isLocal = AppComponent2.getInstance().getConfig().settings.local;
        canShowMore = args.getBoolean("haveIssues") || isLocal || hasFilterValue;
        // The lambda reads store.filter only on first access, so store being assigned later in
        // this constructor does not matter.
        serviceLazy = LazyKt.lazy(new kotlin.jvm.functions.Function0() {
            @Override
            public Object invoke() {
                return FilteredPublicationsViewModel.this.store.filter.getTitle();
            }
        });
        serviceUrl = "";
        loader = new LatestIssuesRepository();
        // The store is created before setFilter so that it holds the argument filter before the
        // first search.
        store = new app.search2.PublicationSearchStore(true, false, false, false, true, 14);
        uiState = new androidx.lifecycle.MutableLiveData<>();
        loadStatus = new androidx.lifecycle.MutableLiveData<>();
        store.setFilter(this.filter);
        // Each CatalogItems event, delivered on the main thread, attaches the current service to
        // the store filter and reloads with its keyword. When no service is available the event
        // changes nothing.
        disposables.add(EventBus.INSTANCE.listen(CatalogItems.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
                        if (service != null) {
                            store.filter.setService(service);
                            loadDocuments(store.filter.filterKeyword);
                        }
                    }
                })
        );
        // The result source is chosen once here, so a service that appears later does not switch
        // the searchResult stream to loader paging.
        final kotlin.Pair<Service, String> serviceQuery = getServiceQuery();
        LiveData<Resource<SearchResultVM>> liveData;
        if (serviceQuery != null) {
            final androidx.lifecycle.MutableLiveData liveData2 = new androidx.lifecycle.MutableLiveData<>();
            // Starts as Idle so observers get a state before the first page arrives.
            liveData2.postValue(new Resource.Idle<>());
            liveData = liveData2;
            // Loader emissions are handled on the main thread, because SearchResultConsumer writes
            // with setValue. Errors go to RxJava's default missing-handler path.
            loader.getSubject(serviceQuery)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SearchResultConsumer<>(liveData2, this, application), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        } else {
            // Each store emission is rebuilt into a SearchResultVM from the featured items and the
            // search result.
            liveData = androidx.lifecycle.Transformations.map(store.results, new androidx.arch.core.util.Function() {
                @Override
                public final Object apply(Object o) {
                    Resource resource = (Resource) o;
                    ArrayList items = new ArrayList<>();
                    NewspaperFilter storeFilter = store.filter;
                    List countries = null;
                    SearchResultVM searchResultVM = null;
                    boolean featuredOnly = false;
                    // featured documents are shown only in hot spot mode without any narrowing filter
                    if (storeFilter.getMode() == NewspaperFilter.FilterMode.FeaturedByHotSpot && storeFilter.getCategory() == null && storeFilter.getCountry() == null && storeFilter.getRegion() == null && storeFilter.getLanguage() == null && storeFilter.getGroup() == null) {
                        // A null featured list adds nothing, so an empty list is added instead.
                        Iterable featuredItems = FeaturedContentManager.featuredDocuments;
                        Collection collection;
                        if (featuredItems != null) {
                            // Kotlin returns the real size for a Collection and 10 otherwise. The
                            // value only sets the list capacity.
                            int size = kotlin.collections.CollectionsKt.collectionSizeOrDefault(featuredItems, 10);
                            collection = new ArrayList<>(size);
                            for (Document document : (Iterable<Document>) featuredItems) {
                                collection.add(new HubItemView.FeaturedContentDocument(new HubItem.FeaturedDocumentItem(HubItemViewKt.toFeaturedDocument(document))));
                            }
                        } else {
                            collection = null;
                        }
                        items.addAll(collection == null ? kotlin.collections.EmptyList.INSTANCE : collection);
                    }
                    if (resource != null) {
                        PublicationsSearchResult result = (PublicationsSearchResult) resource.getValue();
                        if (result != null) {
                            // When the argument filter has a country, that single country replaces
                            // the countries facet of the result.
                            Country country = FilteredPublicationsViewModel.this.filter.getCountry();
                            if (country != null) {
                                countries = CollectionsKt.listOf(country);
                            }
                            // Example: hot spot mode with two featured documents and no cid gives
                            // a list of just those two items with empty facets. The search
                            // newspapers are dropped.
                            if (!items.isEmpty()) {
                                if (FilteredPublicationsViewModel.this.filter.getCidList().isEmpty() && FilteredPublicationsViewModel.this.filter.getCid() == null) {
                                    featuredOnly = true;
                                }
                            }
                            if (featuredOnly) {
                                NewspaperFilter resultFilter = result.getFilter();
                                kotlin.collections.EmptyList empty = kotlin.collections.EmptyList.INSTANCE;
                                searchResultVM = new SearchResultVM(resultFilter, items, empty, empty, empty, null, null);
                            } else {
                                NewspaperFilter resultFilter = result.getFilter();
                                // Featured items, when present but not exclusive, come before the
                                // publication views of the search result.
                                List publications = kotlin.collections.CollectionsKt.plus(items, toPublicationViews(result.getNewspapers()));
                                if (countries == null) {
                                    countries = result.getCountries();
                                }
                                List<Category> categories = result.getCategories();
                                List<Language> languages = result.getLanguages();
                                RegionsInfo regions = result.getRegions();
                                List<Category> customCategories = result.getCustomCategories();
                                searchResultVM = new SearchResultVM(resultFilter, publications, countries, categories, languages, regions, customCategories);
                            }
                        }
                    }
                    // searchResultVM stays null when the resource carries no
                    // PublicationsSearchResult.
                    return resource.map(searchResultVM);
                }
            });
        }
        this.searchResult = liveData;
        io.reactivex.disposables.CompositeDisposable subscription = this.disposables;
        LoadConfigAction loadConfigAction = new LoadConfigAction(this);
        // The image URLs are fetched first on a computation thread. The first loadDocuments call
        // then runs on the main thread, so serviceUrl and configUrl are filled before loading
        // starts.
        subscription.add(io.reactivex.Completable.fromAction(loadConfigAction)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public final void run() {
                        loadDocuments(store.filter.filterKeyword);
                    }
                })
        );
    }

    @Override
    public androidx.lifecycle.MutableLiveData<FilterBase> getHomeState() {
        return uiState;
    }

    @Override
    public void onCleared() {
        // Disposables are cleared first, so event and config callbacks stop before the store they
        // call into is disposed.
        disposables.clear();
        store.dispose();
        this.loader.clearCaches();
    }

    /**
     * Turns the resource's catalog items into publication hub views, or an empty list when the
     * value is null. Details are hidden when isTitleOnly is true.
     */
    public final List<HubItemView<?>> toPublicationViews(Resource<List<CatalogItem>> resource) {
        Iterable iterable = (List<CatalogItem>) resource.getValue();
        List list;
        if (iterable != null) {
            list = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (CatalogItem item : (Iterable<CatalogItem>) iterable) {
                list.add(new HubItemView.Publication(new HubItem.Newspaper(item, true, !this.isTitleOnly(), !this.isTitleOnly(), false)));
            }
        } else {
            list = kotlin.collections.EmptyList.INSTANCE;
        }
        return list;
    }

    /**
     * Returns null when there is no service, or when the argument filter has neither a cid list
     * nor a cid. A non-empty cid list wins over the single cid.
     */
    public final kotlin.Pair<Service, String> getServiceQuery() {
        kotlin.Pair<Service, String> pair;
        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        if (service != null) {
            String cid;
            if (!this.filter.getCidList().isEmpty()) {
                // The limit of -1 means no truncation, so ["a","b"] becomes "a,b".
                cid = kotlin.collections.CollectionsKt.joinToString(this.filter.getCidList(), ",", "", "", -1, "...", null);
            } else {
                String cid2 = this.filter.getCid();
                if (cid2 == null) {
                    return null;
                }
                cid = cid2;
            }
            pair = new kotlin.Pair<Service, String>(service, cid);
        }  else {
            pair = null;
        }
        return pair;
    }

    public boolean isTitleOnly() {
        // Titles only when the "onlyTitles" argument is set and the config is not local.
        return this.args.getBoolean("onlyTitles") && !this.isLocal;
    }

    @Override
    public void reload() {
        loadDocuments(this.store.filter.filterKeyword);
    }

    /**
     * On the cid path the query is ignored and the first page is requested, which is skipped when
     * there is no service. Otherwise the store searches with the query.
     */
    public final void loadDocuments(String query) {
        kotlin.Pair<Service, String> serviceQuery;
        if (this.hasFilter) {
            serviceQuery = getServiceQuery();
            if (serviceQuery != null) {
                // The second argument of loadFirstPage is passed as null.
                this.loader.loadFirstPage(serviceQuery, null);
            }
        } else {
            this.store.search(query);
        }
    }

    @Override
    public String getServiceUrl() {
        return this.serviceUrl;
    }

    @Override
    public String getConfigUrl() {
        return this.configUrl;
    }

    @Override
    public LiveData<Resource<SearchResultVM>> getSearchResult() {
        LiveData<Resource<SearchResultVM>> liveData = this.searchResult;
        if (liveData != null) {
            return liveData;
        }
        // Throws, so the throw null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("searchResult");
        throw null;
    }

    @Override
    public NewspaperFilter getFilter() {
        return this.store.filter;
    }

    @Override
    public LiveData getFilterData() {
        return this.loadStatus;
    }

    @Override
    public void setFilter(NewspaperFilter filter) {
        // The store filter is replaced, then a load runs with the new filter's keyword.
        this.store.setFilter(filter);
        loadDocuments(this.store.filter.filterKeyword);
    }

    @Override
    public boolean hasMore() {
        return this.canShowMore;
    }

    @Override
    public void loadIssues() {
        kotlin.Pair<Service, String> serviceQuery;
        // Only the cid path pages through issues. On the search path this call does nothing.
        if (this.hasFilter && (serviceQuery = getServiceQuery()) != null) {
            this.loader.loadIssuesIfNeeded(serviceQuery);
        }
    }
}
