/*
 * Turns an error from loading featured content into a failure state on the manager, keeping the
 * previous value and enabled flag. A missing error message becomes an empty string.
 */
package app.search2;

import app.service.Resource;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import java.util.List;

public final class FeaturedErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public final FeaturedContentManager $tmp0;
    public final kotlin.jvm.functions.Function1 $callback;

    @Override
    public void accept(Object o) {
        Throwable it = (Throwable) o;
        FeaturedContentManager featuredContentManager = this.$tmp0;
        Resource<List<FeaturedContent>> featuredContents = featuredContentManager.featuredContents;
        String message = it.getMessage();
        Resource.Failure failure = ((Resource) featuredContents).failure(message == null ? "" : message, false, ((Resource) featuredContents).getValue(), ((Resource) featuredContents).getEnabled());
        featuredContentManager.featuredContents = failure;
        // The callback receives the state read back from the manager after it has been stored.
        this.$callback.invoke(this.$tmp0.featuredContents);
    }

    public FeaturedErrorConsumer(FeaturedContentManager featuredContentManager, kotlin.jvm.functions.Function1 callback) {
        this.$tmp0 = featuredContentManager;
        this.$callback = callback;
    }
}
