package app.loaders;

import java.util.List;

import app.service.Resource;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import io.reactivex.functions.Consumer;

/**
 * A failed featured publications read: the publications state becomes Failure (keeping what it
 * held), so the hub's next pass does not start it again.
 */
public final class FeaturedPublicationsErrorHandler<T> implements Consumer<Throwable> {
    public final FeaturedContentLoader loader;

    public FeaturedPublicationsErrorHandler(FeaturedContentLoader loader) {
        this.loader = loader;
    }

    @Override
    public void accept(Throwable error) {
        Resource<List<FeaturedContent.FeaturedContentPublication>> state = loader.publicationsState;
        String message = error.getMessage();
        loader.publicationsState = state.failure(message == null ? "" : message, false, state.getValue(), state.getEnabled());
    }
}
