package app.loaders;

import java.util.List;

import app.service.Resource;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function1;

/** Stores the hot spot content read as the loader's content state and reports it to the hub. */
public final class FeaturedContentSuccessHandler<T> implements Consumer<List<FeaturedContent>> {
    public final FeaturedContentLoader loader;
    public final Function1 callback;

    public FeaturedContentSuccessHandler(FeaturedContentLoader loader, Function1 callback) {
        this.loader = loader;
        this.callback = callback;
    }

    @Override
    public void accept(List<FeaturedContent> items) {
        Resource<List<FeaturedContent>> state = loader.contentState;
        loader.contentState = state.success(items, state.getEnabled());
        callback.invoke(loader.contentState);
    }
}
