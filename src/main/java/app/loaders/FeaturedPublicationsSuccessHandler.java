/*
 * Consumer that runs when the featured publications read succeeds. It replaces the loader's
 * publications state with a Success holding the list, then hands that new state to the hub's
 * callback.
 */
package app.loaders;

import java.util.List;

import app.service.Resource;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

/** Stores the featured publications read as the loader's publications state and tells the hub. */
public final class FeaturedPublicationsSuccessHandler<T> implements Consumer<List<FeaturedContent.FeaturedContentPublication>> {
    public final FeaturedContentLoader loader;
    public final Function1 callback;

    public FeaturedPublicationsSuccessHandler(FeaturedContentLoader loader, Function1 callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void accept(List<FeaturedContent.FeaturedContentPublication> items) {
        Resource<List<FeaturedContent.FeaturedContentPublication>> state = loader.publicationsState;
        // The enabled flag carries over from the current state, so only the value and status
        // change. The callback runs after the store, so it sees the stored state.
        loader.publicationsState = state.success(items, state.getEnabled());
        callback.invoke(loader.publicationsState);
    }
}
