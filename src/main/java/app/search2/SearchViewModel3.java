/*
 * Holds the state of a search screen: article results with paging, publication results limited to
 * the user's library, suggestions, and an in-memory search history. Two PublishSubjects are
 * debounced by 300 ms and delivered on the main thread to SearchParamsConsumer and
 * SearchQueryConsumer. searchArticles picks the v2 REST endpoint or ArticleSearch by useV2Search,
 * retries each three times, and maps the reply to FeedItems. SearchResponseParser writes
 * continuationToken and queryTokens back here, and loadMoreResults uses them for the next page.
 * onClear must be the last call, since it disposes the subscriptions the constructor made.
 */
package app.search2;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import app.api.ArticleSearch;
import app.publications.PublicationsSearchService;
import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.catalog.NewspaperFiltersKt;
import app.catalog.SearchItem;
import app.catalog5.ServiceProvider;
import app.feed.items.FeedItem;
import app.service.Resource;
import app.registration.LiveDataHelper;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibrary;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.core.net.IssueResponse;
import com.evsanor.pressreader.android.core.net.SortOrder;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

import kotlin.collections.CollectionsKt;
import codec.Decoder;
import kotlin.collections.EmptyList;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.observable.ObservableHide;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import search.SearchHistoryEntry;
import search.SearchParams;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class SearchViewModel3 {

    /**
     * Chooses the v2 endpoint in searchArticles; it is fixed at construction.
     */
    public final boolean useV2Search;

    /**
     * Holds history and suggestion requests; onClear clears it.
     */
    public final CompositeDisposable searchSubject = new CompositeDisposable();
    /**
     * Holds page loads; clearResults clears it, which disposes a load still in flight so its
     * result is not merged.
     */
    public final CompositeDisposable resultSubject = new CompositeDisposable();
    public final CompositeDisposable refreshSubject = new CompositeDisposable();
    public final Decoder pagingHelper = new Decoder(28);

    public final PublicationsSearchService searchState = new PublicationsSearchService();
    /**
     * Its results feed publicationsLiveData through the observer set up in the constructor;
     * onClear disposes it.
     */
    public final PublicationSearchStore filters = new PublicationSearchStore(false, false, false, false, false, 31);

    /**
     * Copied once from searchState, so later changes there are not seen here.
     */
    public final int pageSize;

    /**
     * Each value re-runs the article search, but the debounce lets only the last value of a 300 ms
     * burst through.
     */
    public final PublishSubject<SearchParams> searchParamsSubject = PublishSubject.create();

    public final PublishSubject<String> queryInputSubject = PublishSubject.create();

    public Resource<List<SearchItem>> suggestionState = new Resource.Idle<>();

    public Resource<List<SearchHistoryEntry>> articleState = new Resource.Idle<>();

    /**
     * Appends a new page to articles so that the total ends on a multiple of batchSize, and holds
     * the remainder in overflowArticles. Example with batchSize 6, 4 shown and 5 new: the total is
     * 9, nextPageSize is 6*(9/6) = 6, so 2 articles are added and 3 are held back.
     */
    public static final void mergeArticlePages(SearchViewModel3 searchViewModel3, List articles, List newArticles) {
        // Cleared on every call, even for an empty page, so only the latest call's held-back
        // articles remain.
        searchViewModel3.overflowArticles.clear();
        if (!newArticles.isEmpty()) {
            int existingSize = articles.size();
            int totalSize = existingSize + newArticles.size();
            int nextPageSize = searchViewModel3.batchSize * (totalSize / searchViewModel3.batchSize);
            // The whole page goes in when no full batch is reached beyond what is shown (6 shown
            // plus 5 new gives nextPageSize 6, not above 6) or when the total is already a
            // multiple (6 plus 6 gives 12).
            if (nextPageSize <= existingSize || nextPageSize == existingSize + newArticles.size()) {
                articles.addAll(newArticles);
                return;
            }
            int i = 0;
            for (Object element : newArticles) {
                int nextIndex = i + 1;
                // i can only go negative if the int counter overflows.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                FeedItem article = (FeedItem) element;
                // Articles that do not fill a whole batch are held back for the next page
                if (i + existingSize < nextPageSize) {
                    articles.add(article);
                } else {
                    searchViewModel3.overflowArticles.add(article);
                }
                i = nextIndex;
            }
        }
    }
    public final int firstPage = 1;
    public String queryText;
    public MutableLiveData<Resource<List<IssueResponse.Item>>> searchResultsLiveData = new MutableLiveData<>();

    /**
     * Set by SearchResponseParser from each response, sent by loadMoreResults, and reset to 0 by
     * clearResults.
     */
    public int continuationToken;

    public final MutableLiveData<Resource<ArticlesSearchResult>> articlesLiveData = new MutableLiveData<>();

    /**
     * The publication results the screen sees: filters.results passed through the observer below.
     */
    public MediatorLiveData<Resource<PublicationsSearchResult>> publicationsLiveData = new MediatorLiveData<>();

    public Disposable querySubscription;

    public Disposable publicationsSubscription;

    public LiveData<Resource<PublicationsSearchResult>> publicationsSource;

    public final List<FeedItem> overflowArticles = new ArrayList<>();

    /**
     * Page size unit used by mergeArticlePages.
     */
    public final int batchSize = 6;

    /**
     * The search text followed by any tokens from the last v2 response; null until one is parsed.
     */
    public List<String> queryTokens;

    public SortOrder sortOrder = SortOrder.Relevance;

    public final SortOrder getArticlesSearchMode() {
        return sortOrder;
    }

    /** A new article sort order re-runs the current article search, if any, in that order; the same order does not. */
    public final void updateArticlesSearchMode(SortOrder mode) {
        if (mode == sortOrder) {
            return;
        }
        sortOrder = mode;
        if (searchArticleParams != null) {
            // This goes through the debounced subject, so several quick changes lead to a single
            // search.
            searchParamsSubject.onNext(searchArticleParams);
        }
    }

    /**
     * Must be non-null before a v2 response is mapped, or SearchResponseParser throws;
     * loadMoreResults does nothing while it is null.
     */
    public SearchParams searchArticleParams;

    /**
     * The two stream subscriptions made here stay active until onClear.
     */
    public SearchViewModel3(boolean isChainedSearch) {

        this.useV2Search = isChainedSearch;
        this.pageSize = this.searchState.pageSize;
        this.queryText = "";
        // Publication search starts with the filter that covers all.
        this.searchState.filter = NewspaperFiltersKt.createAllFilter();

        LiveDataHelper.setDefaultValue(articlesLiveData);

        this.publicationsSource = this.searchState.resultLiveData;
        // For a Success whose newspapers part is also a Success, this republishes the result with
        // only the newspapers whose cid matches a library item. The filter, countries, categories,
        // languages, regions and custom categories are copied unchanged. Example: newspapers a, b,
        // c with only b in the library gives b.
        this.publicationsLiveData.addSource(this.filters.results, new Observer() {

            @Override
            public void onChanged(Object obj) {
                Resource<PublicationsSearchResult> it = (Resource<PublicationsSearchResult>) obj;
                if (it instanceof Resource.Success) {
                    Resource.Success<PublicationsSearchResult> success = (Resource.Success<PublicationsSearchResult>) it;
                    if (success.getValue().getNewspapers() instanceof Resource.Success) {

                        // The library is read on every change, so the filter reflects the library
                        // at the time of that emission.
                        AppComponent2 serviceLocator = AppComponent2.getInstance();
                        Intrinsics.checkNotNullExpressionValue(serviceLocator, "ServiceLocator.getInstance()");
                        MyLibrary catalogProvider = serviceLocator.getLibraryProvider();
                        Intrinsics.checkNotNullExpressionValue(catalogProvider, "ServiceLocator.getInstance().myLibraryCatalog");
                        List<? extends LibraryItem> myPublications = catalogProvider.getLibraryItems();

                        List newspaperList = (List) success.getValue().getNewspapers().getValue();
                        List filtered;
                        if (newspaperList != null) {
                            ArrayList destination = new ArrayList();
                            filtered = destination;

                            Iterator iterator = newspaperList.iterator();
                            while (iterator.hasNext()) {
                                Object element = iterator.next();
                                CatalogItem catalogItem = (CatalogItem) element;
                                boolean inLibrary = false;
                                // An empty library leaves inLibrary false for every item, so the
                                // filtered list is empty.
                                if (!myPublications.isEmpty()) {
                                    Iterator<? extends LibraryItem> libraryIterator = myPublications.iterator();
                                    while (true) {
                                        if (!libraryIterator.hasNext()) {
                                            break;
                                        }
                                        LibraryItem item = libraryIterator.next();
                                        if (Intrinsics.areEqual(item.getCid(), catalogItem.cid)) {
                                            inLibrary = true;
                                            break;
                                        }
                                    }
                                }
                                if (inLibrary) {
                                    destination.add(element);
                                }
                            }
                        } else {
                            // A null newspaper value becomes an empty list instead of null.
                            filtered = EmptyList.INSTANCE;
                        }
                        Resource.Success<List<CatalogItem>> newspapers = new Resource.Success<>(filtered, false);
                        SearchViewModel3.this.publicationsLiveData.setValue(new Resource.Success<>(new PublicationsSearchResult(success.getValue().getFilter(), newspapers, success.getValue().getCountries(),
                                success.getValue().getCategories(),
                                success.getValue().getLanguages(),
                                success.getValue().getRegions(),
                                success.getValue().getCustomCategories()), false));
                        return;
                    }
                }
                // Loading, failure and other states, and successes whose newspaper part is not a
                // Success, pass through unchanged.
                SearchViewModel3.this.publicationsLiveData.setValue(it);
            }
        });

        // Search parameters reach SearchParamsConsumer only after a 300 ms pause, on the main
        // thread.
        this.publicationsSubscription =
                new ObservableHide<>(this.searchParamsSubject)
                        .debounce(300L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SearchParamsConsumer<>(this));

        // Typed query text is debounced in the same way before it reaches SearchQueryConsumer.
        this.querySubscription =
                new ObservableHide<>(this.queryInputSubject)
                        .debounce(300L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SearchQueryConsumer<>(this));

    }

    /**
     * The text is recorded in history before any request, so it stays there even if the search
     * fails. The second argument is sent as Limit and the third as ContinuationToken;
     * loadMoreResults passes params.limit and the stored token.
     */
    public final Single<List<FeedItem>> searchArticles(search.SearchRequest params, int continuationToken, int previousContinuationToken, SortOrder sortOrder) {
        Single single;
        rememberSearch(params.getText());
        if (this.useV2Search) {
            Intrinsics.checkNotNullParameter(params, "params");
            Intrinsics.checkNotNullParameter(sortOrder, "sorting");

            ApiRequest request = new ApiRequest(app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()"), "v2/search");
            String query = params.getText();
            request.uriBuilder.appendQueryParameter("Query", query == null ? "" : query);
            request.uriBuilder.appendQueryParameter("DocumentsType", "1");
            request.uriBuilder.appendQueryParameter("ArticleSearchFields", "All");
            request.uriBuilder.appendQueryParameter("AdditionalFields", "All");
            // Fixed at 200 for every request.
            String shortTextLength = String.valueOf(200);
            request.uriBuilder.appendQueryParameter("ShortTextLength", shortTextLength == null ? "" : shortTextLength);
            // optString yields an empty string for a missing key, and empty values are not sent at
            // all.
            String author = ((JSONObject) params.data).optString("author");
            Intrinsics.checkNotNullExpressionValue(author, "params.getDataParameter(\"author\")");
            if (author.length() > 0) {
                author = ((JSONObject) params.data).optString("author");
                request.uriBuilder.appendQueryParameter("Author", author == null ? "" : author);
            }

            author = ((JSONObject) params.data).optString("languages");
            Intrinsics.checkNotNullExpressionValue(author, "languages");
            // The languages value is also dropped when it is the text "null".
            if (author.length() > 0 && !Intrinsics.areEqual(author, "null")) {
                request.uriBuilder.appendQueryParameter("Languages", author);
            }

            author = ((JSONObject) params.data).optString("countries");
            Intrinsics.checkNotNullExpressionValue(author, "params.getDataParameter(\"countries\")");
            if (author.length() > 0) {
                author = ((JSONObject) params.data).optString("countries");
                request.uriBuilder.appendQueryParameter("Countries", author == null ? "" : author);
            }

            // A period is sent only when neither a start nor a stop date is given
            boolean periodAdded = false;
            author = ((JSONObject) params.data).optString("start");
            Intrinsics.checkNotNullExpressionValue(author, "params.getDataParameter(\"start\")");
            if (author.length() == 0) {
                author = ((JSONObject) params.data).optString("stop");
                Intrinsics.checkNotNullExpressionValue(author, "params.getDataParameter(\"stop\")");
                if (author.length() == 0) {
                    // With no start, stop or date, Period is AllTime.
                    author = ((JSONObject) params.data).optString("date", "AllTime");
                    request.uriBuilder.appendQueryParameter("Period", author == null ? "" : author);
                    periodAdded = true;
                }
            }

            // If either start or stop is set, both StartDate and EndDate are sent, the missing one
            // as an empty string.
            if (!periodAdded) {
                author = ((JSONObject) params.data).optString("start");
                request.uriBuilder.appendQueryParameter("StartDate", author == null ? "" : author);
                author = ((JSONObject) params.data).optString("stop");
                request.uriBuilder.appendQueryParameter("EndDate", author == null ? "" : author);
            }

            author = ((JSONObject) params.data).optString("hideSimilar");
            Intrinsics.checkNotNullExpressionValue(author, "params.getDataParameter(\"hideSimilar\")");
            // The hideSimilar value is sent under the HideSame name.
            if (author.length() > 0) {
                author = ((JSONObject) params.data).optString("hideSimilar");
                request.uriBuilder.appendQueryParameter("HideSame", author == null ? "" : author);
            }

            // Any order other than Relevance is sent as Date.
            String sort = sortOrder == SortOrder.Relevance ? "Relevance" : "Date";
            request.uriBuilder.appendQueryParameter("SortOrder", sort);
            String contToken = String.valueOf(previousContinuationToken);
            request.uriBuilder.appendQueryParameter("ContinuationToken", contToken == null ? "" : contToken);
            String limit = String.valueOf(continuationToken);
            request.uriBuilder.appendQueryParameter("Limit", limit == null ? "" : limit);
            // retry(3) resubscribes up to three times on error, so up to four attempts are made
            // before the error reaches the subscriber.
            single = request.execute().retry(3L).map(new SearchResponseParser<>(this));

        } else {
            single = ArticleSearch.searchArticles(params, continuationToken, previousContinuationToken, sortOrder)
                    .retry(3L).map(new SearchResponseMapper<>(this));
        }

        // Both paths run on the io scheduler and deliver on the main thread.
        return single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Texts searched for, newest first (at most HISTORY_SIZE): the history list of the search screen. */
    public final List<String> searchHistory = new ArrayList<>();

    /**
     * The cap on searchHistory entries; rememberSearch drops the oldest beyond it.
     */
    public static final int HISTORY_SIZE = 50;

    /**
     * Blank or null text is ignored. An exact, case-sensitive duplicate is removed first, so it
     * moves to the front: remembering a with history b, a gives a, b.
     */
    public final void rememberSearch(String text) {
        if (text == null || text.trim().isEmpty()) {
            return;
        }
        searchHistory.remove(text);
        searchHistory.add(0, text);
        while (searchHistory.size() > HISTORY_SIZE) {
            searchHistory.remove(searchHistory.size() - 1);
        }
    }

    /** History entries that start with text (all of them for ""), at most limit, newest first; callback gets articleState. */
    public final void textRequests(String text, int limit, kotlin.jvm.functions.Function1<? super Resource<List<SearchHistoryEntry>>, kotlin.Unit> callback) {
        List<SearchHistoryEntry> entries = new ArrayList<>();
        // Matching is a case-insensitive prefix test, so Ta matches tax. text must not be null,
        // and a limit of 0 or less gives an empty list.
        for (String entry : new ArrayList<>(searchHistory)) {
            if (entries.size() >= limit) {
                break;
            }
            if (entry.regionMatches(true, 0, text, 0, text.length())) {
                entries.add(new SearchHistoryEntry(entry));
            }
        }
        // The result reaches callback through ListUpdateConsumer like the network requests do, and
        // it is tracked in searchSubject so onClear drops it.
        searchSubject.add(Single.just(entries).subscribe(new ListUpdateConsumer<>(this, callback), new SearchErrorHandler<>(this)));
    }

    /** Suggested stories for an empty search field (suggestions for no text); callback gets suggestionState. */
    public final void storySuggestions(kotlin.jvm.functions.Function1<? super Resource<List<SearchItem>>, kotlin.Unit> callback) {
        // Each returned item's value becomes a StorySuggestionItem, in the order received.
        searchSubject.add(com.evsanor.pressreader.android.core.net.SearchApi.search("", 8)
                .map(new io.reactivex.functions.Function<List<IssueResponse.Item>, List<SearchItem>>() {
                    @Override
                    public List<SearchItem> apply(List<IssueResponse.Item> items) {
                        List<SearchItem> out = new ArrayList<>();
                        for (IssueResponse.Item item : items) {
                            out.add(new SearchItem.StorySuggestionItem(item.getValue()));
                        }
                        return out;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArticleHeaderConsumer<>(this, callback), new ArticlesErrorHandler<>(this, callback)));
    }

    /** Clears the search history while a network connection is up, and tells callback whether it did; the caller then reads the history again. */
    public final void contentRequests(kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> callback) {
        boolean connected = app.service.NetworkUtils.isNetworkConnected();
        if (connected) {
            searchHistory.clear();
        }
        // The callback is invoked in both cases, right away on the calling thread.
        callback.invoke(connected);
    }

    /** The next page of the current article search, appended to the articles shown. */
    public final void loadMoreResults() {
        Resource<ArticlesSearchResult> current = articlesLiveData.getValue();
        SearchParams params = searchArticleParams;
        // Nothing happens before a search has been made or while the current state is not a
        // Success.
        if (params == null || !(current instanceof Resource.Success)) {
            return;
        }
        // A copy of the items shown, which the consumer merges with the new page.
        List shown = new ArrayList<>();
        if (current.getValue().getItems() != null) {
            shown.addAll(current.getValue().getItems());
        }
        // The current value is republished as cached with a true flag while the page loads, and
        // both handlers get this state.
        Resource.Cached cached = current.cached(current.getValue(), true);
        articlesLiveData.setValue(cached);
        resultSubject.add(searchArticles(params.params, params.limit, continuationToken, sortOrder)
                .subscribe(new ArticlesResultConsumer<>(this, cached, shown), new ArticlesSearchErrorHandler<>(this, cached)));
    }

    /** Drops the article results and the held-back page; the next search starts from the first page. */
    public final void clearResults() {
        resultSubject.clear();
        overflowArticles.clear();
        continuationToken = 0;
        LiveDataHelper.setDefaultValue(articlesLiveData);
    }

    /** Stops every request and query stream of this repository. */
    public final void onClear() {
        searchSubject.clear();
        resultSubject.clear();
        refreshSubject.clear();
        // Once disposed, these subscriptions are not recreated, so the object no longer reacts to
        // search parameters or query text.
        querySubscription.dispose();
        publicationsSubscription.dispose();
        filters.dispose();
    }
}
