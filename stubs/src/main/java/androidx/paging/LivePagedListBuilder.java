// Stand-in for androidx.paging:paging-runtime (paging 2): LiveData of PagedLists, loading the first page off the main thread and rebuilding on invalidation.
package androidx.paging;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;

import java.util.concurrent.Executor;

public final class LivePagedListBuilder<Key, Value> {
    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final PagedList.Config config;
    private final Executor fetchExecutor = AsyncTask.THREAD_POOL_EXECUTOR;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, PagedList.Config config) {
        if (config == null) throw new IllegalArgumentException("PagedList.Config must be provided");
        if (dataSourceFactory == null) throw new IllegalArgumentException("DataSource.Factory must be provided");
        this.dataSourceFactory = dataSourceFactory;
        this.config = config;
    }

    public LiveData<PagedList<Value>> build() {
        final Executor executor = fetchExecutor;
        return new LiveData<PagedList<Value>>() {
            private PagedList<Value> current;
            private final DataSource.InvalidatedCallback invalidated = this::rebuild;

            @Override
            protected void onActive() {
                if (current == null) rebuild();
            }

            private void rebuild() {
                if (current != null) current.getDataSource().removeInvalidatedCallback(invalidated);
                DataSource<Key, Value> dataSource = dataSourceFactory.create();
                dataSource.addInvalidatedCallback(invalidated);
                final PagedList<Value> list = new PagedList<>(dataSource, config, executor);
                current = list;
                executor.execute(() -> list.loadInitial(() -> postValue(list)));
            }
        };
    }
}
