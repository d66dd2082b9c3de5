package feed;

import java.util.List;

import io.reactivex.functions.Function;

// Mode 0 stores the page in the feed, any other mode loads missing articles
public final class FeedStepMapper implements Function {
    public final int mode;
    public final FeedProvider owner;

    public FeedStepMapper(FeedProvider owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object apply(Object obj) {
        if (this.mode != 0) {
            return this.owner.loadMissingArticles((List) obj);
        }
        List list = (List) obj;
        this.owner.addItems(list);
        return list;
    }
}
