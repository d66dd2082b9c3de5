/*
 * Stores a loaded featured-content list on the manager as a success state that keeps the previous
 * enabled flag. It then passes the stored state to the callback.
 */
package app.search2;

import app.service.Resource;
import java.util.List;

public final class FeaturedListConsumer<T> implements io.reactivex.functions.Consumer {
    public final FeaturedContentManager $tmp0;
    public final kotlin.jvm.functions.Function1 $callback;

    @Override
    public void accept(Object o) {
        List it = (List) o;
        FeaturedContentManager featuredContentManager = this.$tmp0;
        featuredContentManager.featuredContents = ((Resource) featuredContentManager.featuredContents).success(it, ((Resource) featuredContentManager.featuredContents).getEnabled());
        this.$callback.invoke(this.$tmp0.featuredContents);
    }

    public FeaturedListConsumer(FeaturedContentManager featuredContentManager, kotlin.jvm.functions.Function1 callback) {
        this.$tmp0 = featuredContentManager;
        this.$callback = callback;
    }
}
