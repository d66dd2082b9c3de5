package app.loaders;

import java.util.List;

import app.service.Resource;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

/**
 * A failed hot spot content read: the content state becomes Failure (keeping what it held) and the
 * hub is told.
 */
public final class FeaturedContentErrorHandler<T> implements Consumer<Throwable> {
    public final FeaturedContentLoader loader;
    public final Function1 callback;

    public FeaturedContentErrorHandler(FeaturedContentLoader loader, Function1 callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void accept(Throwable error) {
        Resource<List<FeaturedContent>> state = loader.contentState;
        String message = error.getMessage();
        loader.contentState = state.failure(message == null ? "" : message, false, state.getValue(), state.getEnabled());
        callback.invoke(loader.contentState);
    }
}
