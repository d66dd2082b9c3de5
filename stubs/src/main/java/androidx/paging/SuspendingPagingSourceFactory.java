// Stand-in for androidx.paging:paging-common (paging 3): a PagingSource factory that creates its sources through a delegate, on a dispatcher.
package androidx.paging;

import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineDispatcher;

public class SuspendingPagingSourceFactory<Key, Value> implements Function0<PagingSource<Key, Value>> {
    private final Function0<PagingSource<Key, Value>> delegate;

    // Sources are created on the caller's thread; LivePagedList calls invoke() on its fetch dispatcher, the one given here.
    public SuspendingPagingSourceFactory(CoroutineDispatcher dispatcher, Function0<PagingSource<Key, Value>> delegate) {
        this.delegate = delegate;
    }

    @Override
    public PagingSource<Key, Value> invoke() {
        return delegate.invoke();
    }
}
