/*
 * BiConsumer that ignores both the list and the error and passes the loader's nameState to the
 * next callback, relying on the doOn hooks in loadNewspapers having already stored the outcome
 * there.
 */
package catalog.load;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.functions.BiConsumer;

public final class LoadCallback<T1, T2> implements BiConsumer<List<? extends String>, Throwable> {
    public final CatalogLoader loader;
    public final Function1 next;

    public LoadCallback(CatalogLoader catalogLoader, Function1 bitmapCallback) {
        this.loader = catalogLoader;
        this.next = bitmapCallback;
    }

    @Override
    public void accept(List<? extends String> list, Throwable error) {
        this.next.invoke(this.loader.nameState);
    }

}
