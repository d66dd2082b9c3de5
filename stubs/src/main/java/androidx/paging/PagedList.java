// Stand-in for androidx.paging:paging-common (paging 2): a list of the items its DataSource loads into it.
package androidx.paging;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class PagedList<T> extends AbstractList<T> {
    private final DataSource<?, T> dataSource;
    private final Config config;
    private final Executor fetchExecutor;
    private final List<T> items = new ArrayList<>();
    private volatile boolean loading;
    private volatile boolean endReached;
    private volatile Runnable initialLoaded;

    PagedList(DataSource<?, T> dataSource, Config config, Executor fetchExecutor) {
        this.dataSource = dataSource;
        this.config = config;
        this.fetchExecutor = fetchExecutor;
    }

    public static class Config {
        public final int pageSize;
        public final int prefetchDistance;
        public final boolean enablePlaceholders;
        public final int initialLoadSizeHint;
        public final int maxSize;

        // Package-private in the library (built by Config.Builder); the app's inlined paging code calls it.
        public Config(int pageSize, int prefetchDistance, boolean enablePlaceholders, int initialLoadSizeHint, int maxSize) {
            this.pageSize = pageSize;
            this.prefetchDistance = prefetchDistance;
            this.enablePlaceholders = enablePlaceholders;
            this.initialLoadSizeHint = initialLoadSizeHint;
            this.maxSize = maxSize;
        }
    }

    @Override
    public synchronized T get(int index) {
        return items.get(index);
    }

    @Override
    public synchronized int size() {
        return items.size();
    }

    // The DataSource may answer later on another thread; onInitialLoaded runs once the first page is in.
    void loadInitial(Runnable onInitialLoaded) {
        loading = true;
        initialLoaded = onInitialLoaded;
        dataSource.loadInitialPage(config, this);
    }

    void appendPage(List<T> page, boolean hasMore) {
        synchronized (this) {
            items.addAll(page);
        }
        endReached = !hasMore;
        loading = false;
        Runnable onInitialLoaded = initialLoaded;
        initialLoaded = null;
        if (onInitialLoaded != null) onInitialLoaded.run();
    }
}
