// Stand-in for androidx.paging:paging-common (paging 2): source of pages for a PagedList, invalidated when its data changes.
package androidx.paging;

import java.util.List;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class DataSource<Key, Value> {
    public interface InvalidatedCallback {
        void onInvalidated();
    }

    private final List<InvalidatedCallback> invalidatedCallbacks = new CopyOnWriteArrayList<>();
    private volatile boolean invalid;

    DataSource() {
    }

    public void addInvalidatedCallback(InvalidatedCallback onInvalidatedCallback) {
        invalidatedCallbacks.add(onInvalidatedCallback);
    }

    public void invalidate() {
        if (invalid) return;
        invalid = true;
        for (InvalidatedCallback callback : invalidatedCallbacks) callback.onInvalidated();
    }

    public boolean isInvalid() {
        return invalid;
    }

    abstract void loadInitialPage(PagedList.Config config, PagedList<Value> target);

    public abstract static class Factory<Key, Value> {
        public abstract DataSource<Key, Value> create();

    }
}
