package catalog.load;

import java.util.List;

import callbacks.BitmapCallback;

import rx.functions.BiConsumer;

/**
 * Ignores both the list and the error and always forwards the loader's current nameState.
 */
public final class LoadCallback<T1, T2> implements BiConsumer<List<? extends String>, Throwable> {
    public final CatalogLoader loader;
    public final BitmapCallback next;

    public LoadCallback(CatalogLoader catalogLoader, BitmapCallback bitmapCallback) {
        this.loader = catalogLoader;
        this.next = bitmapCallback;
    }

    @Override
    public void accept(List<? extends String> list, Throwable error) {
        this.next.invoke(this.loader.nameState);
    }

}
