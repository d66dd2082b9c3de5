package app.catalog4;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RequestBuilder;

import app.api.BookServiceConfig;
import app.api.FetchCache;
import app.api.JsonListParser;
import app.books.Book;
import app.books.BookGenre;
import app.books.SearchDataSourceFactory;
import app.di.AppComponent2;
import app.service.Resource;
import h1.b0_2;
import h1.t_2;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import app.api.o1_2;
import app.coroutine.g0_2;
import app.coroutine.r0_2;
import app.coroutine.s0_2;

/**
 * State for the genre screens. Query text travels from setQuery through a 300 ms stage into
 * queryLiveData. loadRootGenres fills the genre list.
 */
public final class GenreViewModel extends AndroidViewModel implements GenreViewContract {
    public final nl.a_2 disposables = new nl.a_2();
    public final MutableLiveData<Resource<Void>> resultLiveData = new MutableLiveData();
    public MutableLiveData<GenreViewContract> navigatorLiveData = new MutableLiveData();
    public final MutableLiveData<String> queryLiveData = new MutableLiveData();
    public final MutableLiveData<List<lm.g_2<BookGenre, Boolean>>> genresLiveData = new MutableLiveData();

    public final t_2.b_2 pagingConfig;

    public final LiveData<t_2<Book>> pagedGenres;

    public final gm.b_2<String> queryInput = new gm.b_2();

    public GenreViewModel(Application application, Integer initialKey, boolean allowEmptyQuery) {
        super(application);
        // builds a new paged list for every query
        n.a_2 switchMapFunction = new n.a_2() {
            @Override
            public Object apply(Object obj) {
                return apply((String) obj);
            }

            public final h1.l_2 apply(String query) {
                // A null query is searched as an empty string. Whether an empty query yields books
                // is left to allowEmptyQuery in the data source factory.
                if (query == null) {
                    query = "";
                }
                SearchDataSourceFactory dataSourceFactory = new SearchDataSourceFactory(query, initialKey, GenreViewModel.this.disposables, application, GenreViewModel.this.resultLiveData, allowEmptyQuery);
                t_2.b_2 config = GenreViewModel.this.pagingConfig;
                o1_2.e(dataSourceFactory, "dataSourceFactory");
                o1_2.e(config, "config");
                s0_2 scope = s0_2.a;
                Executor executor = l.a_2.d;
                if (executor instanceof g0_2) {
                    g0_2 coroutineExecutor = (g0_2) executor;
                }
                r0_2 executorDispatcher = new r0_2(executor);
                o1_2.e(executorDispatcher, "fetchDispatcher");
                h1.c_2 dataSourceWrapper = new h1.c_2(dataSourceFactory, executorDispatcher);
                b0_2 pagingSourceFactory = new b0_2<>(executorDispatcher, dataSourceWrapper);
                h1.m_2.a(null);
                Executor executor2 = l.a_2.c;
                if (executor2 instanceof g0_2) {
                    g0_2 coroutineExecutor2 = (g0_2) executor2;
                }
                r0_2 executorDispatcher2 = new r0_2(executor2);
                return new h1.l_2<>(scope, null, config, pagingSourceFactory, executorDispatcher2, executorDispatcher);
            }
        };
        MediatorLiveData pagedListBuilderCandidate = new MediatorLiveData<>();
        pagedListBuilderCandidate.addSource(this.queryLiveData, new androidx.lifecycle.z_2(switchMapFunction, pagedListBuilderCandidate));
        pagedGenres = pagedListBuilderCandidate;
        // Assigned after the query source is attached. This works because apply reads the field
        // only when a query arrives, and queryLiveData has no value yet.
        pagingConfig = new t_2.b_2(20, 10, true, 20, Integer.MAX_VALUE);
        // Query text passes through a 300 ms timed stage before GenreQueryConsumer sets
        // queryLiveData. Only then is a new paged list built.
        disposables.a(new ul.v_2<>(queryInput).e(300, TimeUnit.MILLISECONDS).r(hm.a_2.b).j(ml.a_2.a()).m(new GenreQueryConsumer<>(this)));
    }

    @Override
    public LiveData<List<lm.g_2<BookGenre, Boolean>>> getGenres() {
        return genresLiveData;
    }

    @Override
    public LiveData<t_2<Book>> getPagedGenres() {
        return pagedGenres;
    }

    @Override
    public nl.a_2 getDisposables() {
        return disposables;
    }

    @Override
    public void setQuery(String str) {
        // queryLiveData is not set directly here. The value goes through the 300 ms stage set up
        // in the constructor.
        queryInput.t(str);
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
        disposables.d();
    }

    /**
     * Resets the search to an empty query first. Root genres load only if a store service exists;
     * without one, only the reset happens.
     */
    public void loadRootGenres() {
        queryLiveData.i("");
        AppComponent2 instance = AppComponent2.getInstance();
        o1_2.d(instance, "ServiceLocator.getInstance()");
        Service service = instance.getStoreProvider().getService();
        if (service != null) {
            FetchCache fetchCache = new FetchCache();
            nl.a_2 subscriptions = disposables;
            o1_2.e(service, "service");
            ll.p_2 rootGenres = new RequestBuilder(BookServiceConfig.baseUrl, service, "v1/genres/roots").fetch().q(JsonListParser.INSTANCE).o(GenreListMapper.INSTANCE).g(RootGenreListMapper.INSTANCE);
            // One FetchCache is shared by every sub-genre request in this load.
            SubGenresLoader subGenresLoader = new SubGenresLoader<>(fetchCache, service);
            int bufferSize = ll.i_2.a_5;
            // maxConcurrency is Integer.MAX_VALUE, so no limit is set on how many sub-genre
            // requests run together.
            ql.b_2.a(Integer.MAX_VALUE, "maxConcurrency");
            ql.b_2.a(bufferSize, "prefetch");
            subscriptions.a(new xl.c_2<>(rootGenres, subGenresLoader, dm.c_2.IMMEDIATE, Integer.MAX_VALUE, bufferSize).p(hm.a_2.c).l(ml.a_2.a()).n(new GenreListConsumer<>(this), ql.a_2.e, ql.a_2.c, ql.a_2.d));
        }
    }
}
