/*
 * Backs the genre screen with two separate flows. Search text passed to setQuery goes through a
 * debounced PublishProcessor into queryLiveData, and switchMap turns each query value into a fresh
 * LivePagedList of books from a SearchDataSourceFactory. loadRootGenres fetches root genres from
 * the book service, loads each root's sub-genres concurrently and stores each resulting group in
 * genresLiveData. The Rx subscriptions made here go into one CompositeDisposable, which is also
 * handed to each data source factory and cleared with the view model.
 */
package app.catalog4;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.api.BookServiceConfig;
import app.api.FetchCache;
import app.api.JsonListParser;
import app.books.Book;
import app.books.BookGenre;
import app.books.SearchDataSourceFactory;
import app.di.AppComponent2;
import app.service.Resource;
import androidx.paging.SuspendingPagingSourceFactory;
import androidx.paging.PagedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;
import kotlinx.coroutines.GlobalScope;

public final class GenreViewModel extends AndroidViewModel implements GenreViewContract {
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public final MutableLiveData<Resource<Void>> resultLiveData = new MutableLiveData();
    public MutableLiveData<GenreViewContract> navigatorLiveData = new MutableLiveData();
    /**
     * Every value set here, even the same text again, builds a new paged list, because switchMap
     * calls its function on each change.
     */
    public final MutableLiveData<String> queryLiveData = new MutableLiveData();
    /**
     * Each entry pairs a genre with a flag: true for a root genre heading its group, false for its
     * sub-genres.
     */
    public final MutableLiveData<List<kotlin.Pair<BookGenre, Boolean>>> genresLiveData = new MutableLiveData();

    /**
     * The switchMap function reads this only when a query arrives, which is always after the
     * constructor has assigned it.
     */
    public final PagedList.Config pagingConfig;

    public final LiveData<PagedList<Book>> pagedGenres;

    /**
     * Raw, undebounced query input; its values reach queryLiveData only through the debounced
     * subscription made in the constructor.
     */
    public final io.reactivex.processors.PublishProcessor<String> queryInput = io.reactivex.processors.PublishProcessor.create();

    public GenreViewModel(Application application, Integer initialKey, boolean allowEmptyQuery) {
        super(application);
        // builds a new paged list for every query
        androidx.arch.core.util.Function switchMapFunction = new androidx.arch.core.util.Function() {
            @Override
            public Object apply(Object obj) {
                return apply((String) obj);
            }

            public final androidx.paging.LivePagedList apply(String query) {
                // queryLiveData may hold null; a null is searched as the empty query.
                if (query == null) {
                    query = "";
                }
                // A new factory is built for every query and is given this view model's
                // disposables and resultLiveData.
                SearchDataSourceFactory dataSourceFactory = new SearchDataSourceFactory(query, initialKey, GenreViewModel.this.disposables, application, GenreViewModel.this.resultLiveData, allowEmptyQuery);
                PagedList.Config config = GenreViewModel.this.pagingConfig;
                Intrinsics.checkNotNullParameter(dataSourceFactory, "dataSourceFactory");
                Intrinsics.checkNotNullParameter(config, "config");
                GlobalScope scope = GlobalScope.INSTANCE;
                Executor executor = androidx.arch.core.executor.ArchTaskExecutor.getIOThreadExecutor();
                { // ExecutorsKt.from below gives back the dispatcher behind an executor made from one
                    // (the executor type it checks for is internal to kotlinx.coroutines).
                }
                CoroutineDispatcher executorDispatcher = ExecutorsKt.from(executor);
                Intrinsics.checkNotNullParameter(executorDispatcher, "fetchDispatcher");
                // Called each time a PagingSource is needed, so an invalidated list gets a fresh
                // LegacyPagingSource around a new DataSource from the same factory.
                kotlin.jvm.functions.Function0<androidx.paging.PagingSource<Integer, Book>> dataSourceWrapper = () -> new androidx.paging.LegacyPagingSource<>(executorDispatcher, dataSourceFactory.create());
                SuspendingPagingSourceFactory pagingSourceFactory = new SuspendingPagingSourceFactory<>(executorDispatcher, dataSourceWrapper);
                // No boundary callback is given (null): the list ends where the search results end.
                Executor executor2 = androidx.arch.core.executor.ArchTaskExecutor.getMainThreadExecutor();
                { // as above, ExecutorsKt.from unwraps an executor made from a dispatcher
                    // (internal executor type).
                }
                CoroutineDispatcher executorDispatcher2 = ExecutorsKt.from(executor2);
                // Pages are fetched on the IO executor's dispatcher and delivered on the
                // main-thread dispatcher.
                return new androidx.paging.LivePagedList<>(scope, null, config, pagingSourceFactory, executorDispatcher2, executorDispatcher);
            }
        };
        MediatorLiveData pagedListBuilderCandidate = new MediatorLiveData<>();
        // switchMap drops the previous paged list when a new query comes, so observers of
        // pagedGenres see only the latest query's list.
        pagedListBuilderCandidate = (MediatorLiveData) androidx.lifecycle.Transformations.switchMap(this.queryLiveData, switchMapFunction);
        pagedGenres = pagedListBuilderCandidate;
        // Uses pages of 20 items and requests the next page within 10 items of the end, with
        // placeholders on and 20 items loaded first. The maximum size is Integer.MAX_VALUE, so
        // loaded pages are kept.
        pagingConfig = new PagedList.Config(20, 10, true, 20, Integer.MAX_VALUE);
        // Debounce keeps only the last value after 300 ms of quiet: typing a, ab, abc within 300
        // ms delivers just abc, once, 300 ms after the last key.
        disposables.add(io.reactivex.Flowable.fromPublisher(queryInput).debounce(300, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new GenreQueryConsumer<>(this)));
    }

    @Override
    public LiveData<List<kotlin.Pair<BookGenre, Boolean>>> getGenres() {
        return genresLiveData;
    }

    @Override
    public LiveData<PagedList<Book>> getPagedGenres() {
        return pagedGenres;
    }

    @Override
    public io.reactivex.disposables.CompositeDisposable getDisposables() {
        return disposables;
    }

    @Override
    public void setQuery(String str) {
        // Values sent here pass through the debounce first; loadRootGenres and refresh post to
        // queryLiveData directly and skip it.
        queryInput.onNext(str);
    }

    @Override
    public LiveData<Resource<Void>> getResult() {
        return resultLiveData;
    }

    @Override
    public MutableLiveData<GenreViewContract> getNavigator() {
        return navigatorLiveData;
    }

    @Override
    public void onCleared() {
        disposables.clear();
    }

    public void loadRootGenres() {
        // Resets the search to the empty query before loading, which also rebuilds the paged list.
        queryLiveData.postValue("");
        AppComponent2 instance = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
        Service service = instance.getServiceRepository().getCurrentService();
        // Without a current service nothing is fetched, and genresLiveData keeps its value.
        if (service != null) {
            FetchCache fetchCache = new FetchCache();
            io.reactivex.disposables.CompositeDisposable subscriptions = disposables;
            Intrinsics.checkNotNullParameter(service, "service");
            // Root genres arrive as one decoded list and are emitted once as that list. They are
            // then flattened into one emission per root genre, in list order.
            io.reactivex.Observable rootGenres = new ApiRequest(BookServiceConfig.booksServicesUrl, service, "v1/genres/roots").execute().map(JsonListParser.INSTANCE).flatMapObservable(GenreListMapper.INSTANCE).flatMap(RootGenreListMapper.INSTANCE);
            SubGenresLoader subGenresLoader = new SubGenresLoader<>(fetchCache, service);
            int bufferSize = io.reactivex.Flowable.bufferSize();
            io.reactivex.internal.functions.ObjectHelper.verifyPositive(Integer.MAX_VALUE, "maxConcurrency");
            io.reactivex.internal.functions.ObjectHelper.verifyPositive(bufferSize, "prefetch");
            // concatMapEager starts every root's sub-genre request at once yet emits the groups in
            // root order, so root 1's group reaches GenreListConsumer before root 2's even if root
            // 2 answers first. Error and completion go to empty callbacks, so a failed request
            // ends the stream and leaves genresLiveData unchanged.
            subscriptions.add(rootGenres.concatMapEager(subGenresLoader, Integer.MAX_VALUE, bufferSize).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new GenreListConsumer<>(this), io.reactivex.internal.functions.Functions.emptyConsumer(), io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()));
        }
    }

    /** Reloads the books shelf: the navigator is told again and the search text is cleared. */
    public final void refresh() {
        // Posting an empty query that is already set still triggers switchMap, so a fresh paged
        // list is built.
        navigatorLiveData.postValue(this);
        queryLiveData.postValue("");
    }
}
