/*
 * Wraps a FlowMapper as an RxJava source. On each subscribe it passes the mapper's flow blocks and
 * the emitter to the owning adapter's loadWhenReady, which emits the finished list.
 */
package app.list;

import app.feed.items.FeedItem;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

final public class FlowBlockSource<T> implements ObservableOnSubscribe<List<FeedItem>> {
    public final HomeFeedAdapter.FlowMapper source;
    public FlowBlockSource(HomeFeedAdapter.FlowMapper source) {
        this.source = source;
    }
    @Override
    public final void subscribe(ObservableEmitter<List<FeedItem>> emitter) throws InterruptedException {
        HomeFeedAdapter.FlowMapper mapper = this.source;
        mapper.adapter.loadWhenReady(mapper.flowBlocks, emitter);
    }
}
