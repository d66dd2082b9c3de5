/*
 * Holds the state of a publication search and exposes it as LiveData of
 * Resource<PublicationsSearchResult>. Strings pushed into queryInput are debounced for 300 ms and
 * handled on the main thread by PublicationQueryConsumer, which either clears or calls search().
 * search() puts the keyword on a clone of filter, marks results as Cached, loads newspapers from
 * FilterRepository and adds countries, categories, languages, regions, store categories and
 * hot-spot matches as the constructor flags allow. Only the latest search may write results: a
 * reply is dropped unless results still equals the Cached value that search set. dispose() stops
 * both subscriptions.
 */
package app.search2;

import app.di.AppComponent2;
import app.catalog.Category;
import app.catalog.Country;
import app.catalog.NewspaperFiltersKt;
import app.catalog5.ServiceProvider;
import app.registration.LiveDataHelper;
import app.filters.FilterRepository;
import app.service.Resource;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.Document;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;
import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class PublicationSearchStore {
   public final boolean regionsEnabled;
   public final boolean suggestionsEnabled;
   public final boolean collectionsEnabled;
   public final boolean featuredEnabled;
   public final boolean clearQueryKeepsFilter;
   /**
    * Starts as Idle; search() moves it to Cached, then to Success or failure; clearing resets it
    * through LiveDataHelper.setDefaultValue.
    */
   public final androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResult>> results;
   public io.reactivex.disposables.Disposable queryDisposable;
   /**
    * Observer of the running search, null when none runs; disposeSearch() cancels it before a new
    * search or a clear.
    */
   public io.reactivex.disposables.Disposable searchSubscription;
   public final io.reactivex.processors.PublishProcessor<String> queryInput;
   /**
    * Current filter; search() replaces it with a keyword-bearing clone, while clearing with
    * clearQueryKeepsFilter set nulls its keyword in place.
    */
   public NewspaperFilter filter;
   public final kotlin.Lazy catalogLazy;
   public final FeaturedContentManager hotSpotCache;

   public PublicationSearchStore(boolean regionsEnabled, boolean suggestionsEnabled, boolean collectionsEnabled, boolean featuredEnabled, boolean clearQueryKeepsFilter, int defaults) {
      // every set bit of defaults replaces the matching flag by its default value
      boolean regions = (defaults & 1) != 0 ? false : regionsEnabled;
      // Example: defaults 3 (bits 1 and 2) forces regions off and suggestions on, while
      // collections, featured and keepsFilter keep the passed values.
      boolean suggestions = (defaults & 2) != 0 ? true : suggestionsEnabled;
      boolean collections = (defaults & 4) != 0 ? true : collectionsEnabled;
      boolean featured = (defaults & 8) != 0 ? true : featuredEnabled;
      boolean keepsFilter = (defaults & 16) != 0 ? false : clearQueryKeepsFilter;
      this.regionsEnabled = regions;
      this.suggestionsEnabled = suggestions;
      this.collectionsEnabled = collections;
      this.featuredEnabled = featured;
      this.clearQueryKeepsFilter = keepsFilter;
      this.queryInput = io.reactivex.processors.PublishProcessor.create();
      this.catalogLazy = kotlin.LazyKt.lazy(ServiceLocatorSupplier.INSTANCE);
      this.hotSpotCache = new FeaturedContentManager();
      this.filter = NewspaperFiltersKt.createAllFilter();
      this.results = new androidx.lifecycle.MutableLiveData<>();
      // Idle at start, so clearResults() returns false until results change, and search() has a
      // value to derive Cached from.
      this.results.setValue(new Resource.Idle<>());
      // Query strings from queryInput reach PublicationQueryConsumer. The handle is kept so dispose()
      // can stop them.
      this.queryDisposable = io.reactivex.Flowable.fromPublisher(this.queryInput).debounce(300L, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new PublicationQueryConsumer<>(this));
   }

   /**
    * Resolves the lazily created FilterRepository; the anonymous mapper in search() reaches it
    * through this static helper.
    */
   public static final FilterRepository getCatalog(PublicationSearchStore viewModel) {
      return (FilterRepository) viewModel.catalogLazy.getValue();
   }

   /**
    * Cancels the running search, if any, and forgets it; results is left as it is.
    */
   public final void disposeSearch() {
      if (this.searchSubscription != null) {
         io.reactivex.disposables.Disposable subscription = this.searchSubscription;
         if (subscription != null) {
            subscription.dispose();
         }

         this.searchSubscription = null;
      }

   }

   /**
    * After this, queries pushed into queryInput reach no consumer, and a running search is
    * cancelled.
    */
   public final void dispose() {
      if (this.queryDisposable != null) {
         io.reactivex.disposables.Disposable disposable = this.queryDisposable;
         if (disposable != null) {
            disposable.dispose();
         }

         this.queryDisposable = null;
      }

      this.disposeSearch();
   }

   /**
    * Resets filter to the all filter on every call; returns true only when results held something
    * other than Idle and was reset.
    */
   public final boolean clearResults() {
      this.filter = NewspaperFiltersKt.createAllFilter();
      if (!(this.results.getValue() instanceof Resource.Idle)) {
         LiveDataHelper.setDefaultValue(this.results);
         return true;
      } else {
         return false;
      }
   }

   /** Clears the query at once, as an empty query does (PublicationQueryConsumer): the search stops, then the keyword or the whole filter goes. */
   public final void clearQuery() {
      this.disposeSearch();
      if (this.clearQueryKeepsFilter) {
         this.filter.filterKeyword = null;
         LiveDataHelper.setDefaultValue(this.results);
      } else {
         this.clearResults();
      }
   }

   /**
    * Runs one search for query on the filter's first service, else on the service from the global
    * lookup; with no service nothing changes.
    */
   public final void search(String query) {
      Service service;
      if (!this.filter.getServices().isEmpty()) {
         service = this.filter.getServices().get(0);
      } else {
         service = ServiceProvider.getService("ServiceLocator.getInstance()");
      }

      if (service != null) {
         // The keyword and service go onto a clone, and the clone becomes the current filter
         // before the request starts.
         NewspaperFilter searchFilter = this.filter.clone();
         searchFilter.filterKeyword = query;
         searchFilter.setService(service);
         this.filter = searchFilter;
         // Cancels the previous search first, so at most one request of this store is subscribed
         // at a time.
         this.disposeSearch();
         // The Cached value keeps the previous payload and acts as this search's token for the
         // callbacks below.
         Resource.Cached cached = ((Resource) this.results.getValue()).cached(((Resource) this.results.getValue()).getValue(), ((Resource) this.results.getValue()).getEnabled());
         this.results.setValue(cached);
         // The mapper builds the whole PublicationsSearchResult from the loaded newspapers; each
         // optional list falls back to an empty list when its flag is off.
         io.reactivex.Single request = ((FilterRepository) this.catalogLazy.getValue()).loadNewspapers(searchFilter).map(new io.reactivex.functions.Function() {
            @Override
            public Object apply(Object value) {
               List newspapers = (List) value;
               // The flags gate different lookups: suggestionsEnabled the countries,
               // collectionsEnabled the categories, featuredEnabled the languages.
               List suggestions = PublicationSearchStore.this.suggestionsEnabled ? PublicationSearchStore.getCatalog(PublicationSearchStore.this).getCountries(searchFilter) : kotlin.collections.EmptyList.INSTANCE;
               List collections = PublicationSearchStore.this.collectionsEnabled ? PublicationSearchStore.getCatalog(PublicationSearchStore.this).getCategories(searchFilter, false, false) : kotlin.collections.EmptyList.INSTANCE;
               List featuredContent = PublicationSearchStore.this.featuredEnabled ? PublicationSearchStore.getCatalog(PublicationSearchStore.this).getLanguages(searchFilter) : kotlin.collections.EmptyList.INSTANCE;
               RegionsInfo regionsInfo = null;
               if (PublicationSearchStore.this.regionsEnabled) {
                  NewspaperFilter regionSource = searchFilter;
                  if (regionSource.getCountry() != null) {
                     List<Category> regions = AppComponent2.getInstance().getFilterRepository().getRegions(regionSource, true, false);
                     // A country with exactly one region and no region chosen is narrowed to that
                     // region, and that region's own list is fetched instead.
                     if (regions.size() == 1 && regionSource.getRegion() == null) {
                        regionSource = regionSource.clone();
                        regionSource.setRegion(regions.get(0));
                        regions = AppComponent2.getInstance().getFilterRepository().getRegions(regionSource, true, false);
                     }

                     // One region or none gives no RegionsInfo, leaving regionsInfo null.
                     if (regions.size() > 1) {
                        String name;
                        Category region = regionSource.getRegion();
                        // Header name: the region's label, else the country's name, else an empty
                        // string.
                        if (region == null || (name = region.label) == null) {
                           Country country = regionSource.getCountry();
                           if (country != null) {
                              name = country.name;
                           } else {
                              name = null;
                           }
                        }

                        if (name == null) {
                           name = "";
                        }

                        ArrayList<Region> regionList = new ArrayList<>();
                        for (Category category : regions) {
                           // Each entry carries its own filter clone; for a region with slug north
                           // the path becomes region.north.
                           NewspaperFilter regionFilter = regionSource.clone();
                           regionFilter.setRegion(category);
                           regionFilter.setTitle(category.label);
                           regionFilter.setTitleCategory(regionSource.getTitle());
                           regionFilter.setPath(new StringBuilder().append("region.").append(category.slug).toString());
                           regionList.add(new Region(category.label, category.sortOrder, regionFilter));
                        }

                        regionsInfo = new RegionsInfo(name, regionList);
                     }
                  }
               }

               // Store categories come from the same category lookup with its last argument true,
               // and only when the app config enables store search.
               List storeResults = AppComponent2.getInstance().getConfig().config.enableStoreSearch
                       ? PublicationSearchStore.getCatalog(PublicationSearchStore.this).getCategories(searchFilter, false, true)
                       : kotlin.collections.EmptyList.INSTANCE;

               ArrayList combined = new ArrayList<>();
               // Newspapers come first, sorted by the filter's sort and its hot-spot cid list;
               // hot-spot matches are appended after them unsorted.
               combined.addAll(NewspaperFiltersKt.sortNewspapers(newspapers, searchFilter.getSort(), searchFilter.getFeaturedByHotSpotCidList()));
               if (searchFilter.getMode() == NewspaperFilter.FilterMode.FeaturedByHotSpot) {
                  // hot-spot documents whose title contains the keyword, ignoring case
                  Iterable hotSpots;
                  // Without a keyword no hot-spot document matches; with no featured documents
                  // loaded, hotSpots stays null and nothing is added.
                  if (searchFilter.filterKeyword == null) {
                     hotSpots = kotlin.collections.EmptyList.INSTANCE;
                  } else {
                     Iterable documents = FeaturedContentManager.featuredDocuments;
                     if (documents != null) {
                        ArrayList matches = new ArrayList<>();
                        for (Object item : documents) {
                           String title = ((Document) item).getTitle();
                           // Example: keyword times matches the title The Sunday Times, since the
                           // comparison ignores case.
                           if (title != null && kotlin.text.StringsKt.contains(title, searchFilter.filterKeyword, true)) {
                              matches.add(item);
                           }
                        }
                        hotSpots = matches;
                     } else {
                        hotSpots = null;
                     }
                  }

                  if (hotSpots != null) {
                     for (Iterator iterator = kotlin.collections.CollectionsKt.toMutableList(hotSpots).iterator(); iterator.hasNext();) {
                        Document document = (Document) iterator.next();
                        combined.add(CatalogItem.fromDocument(document));
                     }
                  }
               }

               // The combined list is wrapped as Success inside the result, which onSuccess wraps
               // in Success again.
               return new PublicationsSearchResult(searchFilter, new Resource.Success(combined, false), suggestions, collections, featuredContent, regionsInfo, storeResults);
            }
         }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
         io.reactivex.functions.Consumer onSuccess = new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object value) {
               PublicationsSearchResult result = (PublicationsSearchResult) value;
               // Written only while results still equals this search's Cached value; otherwise a
               // later search or clear has replaced it and the reply is dropped.
               if (Objects.equals(PublicationSearchStore.this.results.getValue(), cached)) {
                  PublicationSearchStore.this.results.setValue(new Resource.Success<>(result, false));
               }

            }
         };
         io.reactivex.functions.Consumer onError = new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object error) {
               if (Objects.equals(PublicationSearchStore.this.results.getValue(), cached)) {
                  androidx.lifecycle.MutableLiveData<Resource<PublicationsSearchResult>> results = PublicationSearchStore.this.results;
                  // Failure with an empty message keeps the previous payload and enabled flag next
                  // to the error.
                  results.setValue(((Resource) results.getValue()).failure("", true, ((Resource) results.getValue()).getValue(), ((Resource) results.getValue()).getEnabled()));
               }

            }
         };
         // The observer is itself the Disposable stored in searchSubscription, which lets
         // disposeSearch() cancel this request.
         io.reactivex.internal.observers.ConsumerSingleObserver subscription = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
         request.subscribe(subscription);
         this.searchSubscription = subscription;
      }

   }

   /**
    * Replaces the filter used by the next search; its first service, if any, decides which service
    * is searched.
    */
   public final void setFilter(NewspaperFilter filter) {
      this.filter = filter;
   }
}
