package feed;

import app.feed.items.FeedItem;
import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.List;

/**
 * Emits a single empty list and always reports finished.
 */
public final class EmptyFeedProvider extends FeedProvider {

    public EmptyFeedProvider(Service service) {
        super(service);
    }

    @Override
    public ll.p_2<List<FeedItem>> createSource() {
        return new xl.v_2<>(new ArrayList<>());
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
