/*
 * Backs a keyword search screen over a PublicationSearchStore supplied by the caller. The
 * constructor gives the store the filter from getFilter and may preset the first service when an
 * offline one is reachable. It maps store results into a SearchResultVM of publication items.
 * Searches run only for a non-empty keyword: after CatalogItems events, and once
 * LoadServiceConfigAction has fetched the thumbnail URL. setQuery feeds the store's query stream,
 * and onCleared clears subscriptions and disposes the store.
 */
package app.search;

import android.app.Application;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.catalog5.ServiceProvider;
import app.bus.EventBus;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.Language;
import app.catalog.NewspaperFiltersKt;
import app.di.AppComponent2;
import app.events.CatalogItems;
import app.search2.PublicationSearchStore;
import app.service.Resource;
import app.service.ServiceReachabilityManager;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class SearchPresenterViewModel extends AndroidViewModel implements SearchQueryView {
    /**
     * Owned by this view model, which disposes it in onCleared.
     */
    public final PublicationSearchStore presenter;
    public final NewspaperFilter baseFilter;
    /**
     * Constructor flag that makes getFilter return an all-publications filter carrying the base
     * keyword.
     */
    public final boolean isOnlyTitles;
    /**
     * Taken from the "onlyTitles" argument and false when local. It hides item details in the
     * mapped results.
     */
    public final boolean titlesOnly;
    public String serviceUrl;
    public LiveData<Resource<SearchResultVM>> searchResult;
    public io.reactivex.disposables.CompositeDisposable disposables;

    public SearchPresenterViewModel(Application application, Bundle args, PublicationSearchStore presenter, boolean isLocal, boolean isOnlyTitles) {
        super(application);

        this.presenter = presenter;
        this.isOnlyTitles = isOnlyTitles;
        Parcelable parcelable = args.getParcelable("filter");
        // A missing "filter" argument fails here with an exception.
        Intrinsics.checkNotNull(parcelable);
        NewspaperFilter filter = (NewspaperFilter) parcelable;

        this.baseFilter = filter;
        this.titlesOnly = args.getBoolean("onlyTitles", false) && !isLocal;
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.serviceUrl = "";
        // getFilter already applies the isOnlyTitles replacement, so the store starts with that
        // filter.
        presenter.setFilter(getFilter());
        final AppComponent2 serviceLocator = AppComponent2.getInstance();
        ServiceReachabilityManager reachability = serviceLocator.getServiceReachability();
        // With a reachable offline service, the store filter gets the first of all services, or
        // null when the list is empty.
        if (reachability.hasReachableOffline()) {
            final NewspaperFilter filter2 = presenter.filter;
            AppComponent2 serviceLocator2 = AppComponent2.getInstance();
            filter2.setService(kotlin.collections.CollectionsKt.firstOrNull(serviceLocator2.getServiceRepository().getAllServices()));
        }
        disposables.add(EventBus.INSTANCE.listen(CatalogItems.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object o) {
                        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
                        if (service != null) {
                            presenter.filter.setService(service);
                            // The keyword comes from getFilter, so it is always the base filter's
                            // keyword, not the store's current one.
                            String query = getFilter().filterKeyword;
                            int empty = (query != null && !query.isEmpty()) ?
                                    0 :
                                    1;
                            // Example: keyword "news" calls search("news"), while a null or empty
                            // keyword starts no search.
                            if (empty == 0) {
                                presenter.search(query);
                            }
                        }
                    }
                })
        );
        searchResult = androidx.lifecycle.Transformations.map(presenter.results, new androidx.arch.core.util.Function() {
            @Override
            public final Object apply(Object o) {
                Resource resource = (Resource) o;
                PublicationsSearchResult result;
                SearchResultVM searchResultVM;
                // A null resource, or one without a value, leaves searchResultVM null.
                if (resource != null && (result = (PublicationsSearchResult) resource.getValue()) != null) {
                    final NewspaperFilter filter = result.getFilter();
                    Resource<List<CatalogItem>> newspapers = result.getNewspapers();
                    Iterable iterable = (List<CatalogItem>) newspapers.getValue();
                    List list;
                    if (iterable != null) {
                        ArrayList publications = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                        for (CatalogItem catalogItem : (Iterable<CatalogItem>) iterable) {
                            // Details are shown unless titlesOnly is true.
                            boolean showDetails = !titlesOnly;
                            HubItem.Newspaper newspaper = new HubItem.Newspaper(catalogItem, true, showDetails, showDetails, false);
                            publications.add(new HubItemView.Publication(newspaper));
                        }
                        list = publications;
                    } else {
                        list = kotlin.collections.EmptyList.INSTANCE;
                    }
                    List<Country> countries = result.getCountries();
                    List<Category> categories = result.getCategories();
                    List<Language> languages = result.getLanguages();
                    RegionsInfo regionsInfo = result.getRegions();
                    List<Category> customCategories = result.getCustomCategories();
                    searchResultVM = new SearchResultVM(filter, list, countries, categories, languages, regionsInfo, customCategories);
                } else {
                    searchResultVM = null;
                }
                return resource.map(searchResultVM);
            }
        });
        io.reactivex.disposables.CompositeDisposable subscription = this.disposables;
        LoadServiceConfigAction loadServiceConfigAction = new LoadServiceConfigAction(this);
        // The thumbnail URL is fetched off the main thread before the first search. emptyConsumer
        // discards an error, so a failed fetch also skips that search.
        subscription.add(io.reactivex.Completable.fromAction(loadServiceConfigAction)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Action() {
                    @Override
                    public final void run() {
                        String query = getFilter().filterKeyword;
                        int empty;
                        if (query != null && !query.isEmpty()) {
                            empty = 0;
                        } else {
                            empty = 1;
                        }
                        if (empty == 0) {
                            presenter.search(query);
                        }
                    }
                }, io.reactivex.internal.functions.Functions.emptyConsumer())
        );
    }

    @Override
    public void onCleared() {
        disposables.clear();
        presenter.dispose();
    }

    @Override
    public String getServiceUrl() {
        return this.serviceUrl;
    }

    @Override
    public LiveData<Resource<SearchResultVM>> getSearchResult() {
        LiveData<Resource<SearchResultVM>> liveData = this.searchResult;
        if (liveData != null) {
            return liveData;
        }
        Intrinsics.throwUninitializedPropertyAccessException("searchResult");
        throw null;
    }

    @Override
    public String getQuery() {
        String query = this.presenter.filter.filterKeyword;
        // Returns an empty string instead of null when the store filter has no keyword.
        return query == null ? "" : query;
    }

    @Override
    public NewspaperFilter getFilter() {
        NewspaperFilter filter;
        if (this.isOnlyTitles) {
            filter = NewspaperFiltersKt.createAllFilter();
            if (kotlin.text.StringsKt.startsWith(this.baseFilter.getPath(), "books", false)) {
                filter.setPath("books");
            }
            filter.filterKeyword = this.baseFilter.filterKeyword;
        } else {
            filter = this.baseFilter;
        }
        return filter;
    }

    @Override
    public void setQuery(String query) {
        PublicationSearchStore store = this.presenter;
        // Only pushes the query into the store's input stream. Any searching it triggers happens
        // inside the store.
        store.queryInput.onNext(query);
    }
}
