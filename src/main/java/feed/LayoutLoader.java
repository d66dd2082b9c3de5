/*
 * Callable that, when run, returns the articles held by a library provider's issue layout.
 */
package feed;

import java.util.concurrent.Callable;

public final class LayoutLoader<V> implements Callable {
    public final MyLibraryFeedProvider provider;

    @Override
    public Object call() {
        return provider.layout.getArticles();
    }

    public LayoutLoader(MyLibraryFeedProvider provider) {
        this.provider = provider;
    }
}
