/*
 * A feed provider that never loads anything: its source emits one empty list, it reports itself
 * finished from the start, its section name is empty and it has no state to reset.
 */
package feed;

import app.feed.items.FeedItem;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

public final class EmptyFeedProvider extends FeedProvider {

    public EmptyFeedProvider(Service service) {
        super(service);
    }

    @Override
    public io.reactivex.Observable<List<FeedItem>> createSource() {
        return new io.reactivex.internal.operators.observable.ObservableJust<>(new ArrayList<>());
    }

    @Override
    public String getSectionName() {
        return "";
    }

    @Override
    public boolean isFinished() {
        return true;
    }

    @Override
    public void resetState() {

    }
}
