// Stand-in for androidx.paging:paging-common (paging 2): data source whose pages are chained by previous/next keys.
package androidx.paging;

import java.util.List;

public abstract class PageKeyedDataSource<Key, Value> extends DataSource<Key, Value> {
    private volatile Key nextKey;
    private volatile Key previousKey;

    public PageKeyedDataSource() {
    }

    public static class LoadInitialParams<Key> {
        public final int requestedLoadSize;
        public final boolean placeholdersEnabled;

        public LoadInitialParams(int requestedLoadSize, boolean placeholdersEnabled) {
            this.requestedLoadSize = requestedLoadSize;
            this.placeholdersEnabled = placeholdersEnabled;
        }
    }

    public static class LoadParams<Key> {
        public final Key key;
        public final int requestedLoadSize;

        public LoadParams(Key key, int requestedLoadSize) {
            this.key = key;
            this.requestedLoadSize = requestedLoadSize;
        }
    }

    public abstract static class LoadInitialCallback<Key, Value> {
        public abstract void onResult(List<Value> data, int position, int totalCount, Key previousPageKey, Key nextPageKey);

        public abstract void onResult(List<Value> data, Key previousPageKey, Key nextPageKey);
    }

    public abstract static class LoadCallback<Key, Value> {
        public abstract void onResult(List<Value> data, Key adjacentPageKey);
    }

    public abstract void loadInitial(LoadInitialParams<Key> params, LoadInitialCallback<Key, Value> callback);

    public abstract void loadBefore(LoadParams<Key> params, LoadCallback<Key, Value> callback);

    public abstract void loadAfter(LoadParams<Key> params, LoadCallback<Key, Value> callback);

    @Override
    void loadInitialPage(PagedList.Config config, final PagedList<Value> target) {
        loadInitial(new LoadInitialParams<>(config.initialLoadSizeHint, config.enablePlaceholders), new LoadInitialCallback<Key, Value>() {
            // Position and total count are dropped here; the library uses them for placeholders.
            @Override
            public void onResult(List<Value> data, int position, int totalCount, Key previousPageKey, Key nextPageKey) {
                onResult(data, previousPageKey, nextPageKey);
            }

            @Override
            public void onResult(List<Value> data, Key previousPageKey, Key nextPageKey) {
                previousKey = previousPageKey;
                nextKey = nextPageKey;
                // Only this first page is ever loaded: loadBefore and loadAfter are never called,
                // whereas the library loads more as the list is read.
                target.appendPage(data, nextPageKey != null);
            }
        });
    }
}
