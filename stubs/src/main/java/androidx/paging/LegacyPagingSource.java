// Stand-in for androidx.paging:paging-common (paging 3): a PagingSource over a paging 2 DataSource, loading on the fetch dispatcher.
package androidx.paging;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineDispatcher;

public final class LegacyPagingSource<Key, Value> extends PagingSource<Key, Value> {
    public final CoroutineDispatcher fetchContext;
    public final DataSource<Key, Value> dataSource;

    public LegacyPagingSource(CoroutineDispatcher fetchContext, DataSource<Key, Value> dataSource) {
        this.fetchContext = fetchContext;
        this.dataSource = dataSource;
        // Invalidation runs both ways: the DataSource's data changing invalidates this source, and invalidating this source drops the DataSource.
        dataSource.addInvalidatedCallback(this::invalidate);
        registerInvalidatedCallback(() -> {
            dataSource.invalidate();
            return Unit.INSTANCE;
        });
    }
}
