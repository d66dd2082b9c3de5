/*
 * Error consumer for the newspaper load: it builds an error state from the throwable with
 * ViewHelpers.errorState, stores it in the loader's newspapersState and then passes that same
 * state to the next callback.
 */
package catalog.load;

import app.messages.ViewHelpers;

import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

public final class ErrorHandler<T0> implements Consumer<Throwable> {
    public final CatalogLoader loader;
    public final Function1 next;

    public ErrorHandler(CatalogLoader catalogLoader, Function1 bitmapCallback) {
        this.loader = catalogLoader;
        this.next = bitmapCallback;
    }

    @Override
    public void accept(Throwable p1) {
        Throwable throwable = p1;
        this.loader.setNewspapersState(ViewHelpers.errorState(throwable, this.loader.context));
        this.next.invoke(this.loader.newspapersState);
    }

}
