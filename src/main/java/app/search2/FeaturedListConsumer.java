package app.search2;

import app.service.Resource;
import java.util.List;

public final class FeaturedListConsumer<T> implements ol.e_2 {
    public final FeaturedContentManager $tmp0;
    public final xm.l_2 $callback;

    @Override
    public void accept(Object o) {
        List it = (List) o;
        FeaturedContentManager featuredContentManager = this.$tmp0;
        featuredContentManager.featuredContents = Resource.copySuccess$default(featuredContentManager.featuredContents, it, false, 2, null);
        this.$callback.j(this.$tmp0.featuredContents);
    }

    public FeaturedListConsumer(FeaturedContentManager featuredContentManager, xm.l_2 callback) {
        this.$tmp0 = featuredContentManager;
        this.$callback = callback;
    }
}
