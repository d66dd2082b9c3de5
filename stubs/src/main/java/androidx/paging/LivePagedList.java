// Stand-in for androidx.paging:paging-runtime (paging 3): LiveData of PagedLists built from a PagingSource factory; a new list replaces the old one when its source is invalidated.
package androidx.paging;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.ExecutorsKt;

public final class LivePagedList<Key, Value> extends LiveData<PagedList<Value>> {
    private final PagedList.Config config;
    private final Function0<PagingSource<Key, Value>> pagingSourceFactory;
    private final CoroutineDispatcher notifyDispatcher;
    private final Executor fetchExecutor;
    private final Function0<Unit> invalidated = () -> {
        rebuild();
        return Unit.INSTANCE;
    };
    private PagingSource<Key, Value> currentSource;
    private boolean started;

    // initialKey: the DataSources in use pick their own first key, so it is not passed on.
    public LivePagedList(CoroutineScope coroutineScope, Key initialKey, PagedList.Config config, Function0<PagingSource<Key, Value>> pagingSourceFactory,
                         CoroutineDispatcher notifyDispatcher, CoroutineDispatcher fetchDispatcher) {
        this.config = config;
        this.pagingSourceFactory = pagingSourceFactory;
        this.notifyDispatcher = notifyDispatcher;
        this.fetchExecutor = ExecutorsKt.asExecutor(fetchDispatcher);
    }

    @Override
    protected void onActive() {
        if (!started) {
            started = true;
            rebuild();
        }
    }

    // Creates a source (one made from a DataSource.Factory) and loads its first page on the fetch dispatcher; once that page is in, sets the list on the notify dispatcher.
    private void rebuild() {
        fetchExecutor.execute(() -> {
            PagingSource<Key, Value> previous;
            PagingSource<Key, Value> source = pagingSourceFactory.invoke();
            synchronized (this) {
                previous = currentSource;
                currentSource = source;
            }
            if (previous != null) previous.unregisterInvalidatedCallback(invalidated);
            source.registerInvalidatedCallback(invalidated);
            PagedList<Value> list = new PagedList<>(((LegacyPagingSource<Key, Value>) source).dataSource, config, fetchExecutor);
            list.loadInitial(() -> notifyDispatcher.dispatch(EmptyCoroutineContext.INSTANCE, () -> {
                if (currentSource == source) setValue(list);
            }));
        });
    }
}
