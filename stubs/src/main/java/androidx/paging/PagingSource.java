// Stand-in for androidx.paging:paging-common (paging 3): a source of pages that can be invalidated once its data changes.
package androidx.paging;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public abstract class PagingSource<Key, Value> {
    private final List<Function0<Unit>> invalidatedCallbacks = new CopyOnWriteArrayList<>();
    private volatile boolean invalid;

    public final void invalidate() {
        if (invalid) return;
        invalid = true;
        for (Function0<Unit> callback : invalidatedCallbacks) callback.invoke();
    }

    /**
     * A callback registered after invalidation is never run in this stub; the library invokes it
     * at once.
     */
    public final void registerInvalidatedCallback(Function0<Unit> onInvalidatedCallback) {
        invalidatedCallbacks.add(onInvalidatedCallback);
    }

    public final void unregisterInvalidatedCallback(Function0<Unit> onInvalidatedCallback) {
        invalidatedCallbacks.remove(onInvalidatedCallback);
    }
}
