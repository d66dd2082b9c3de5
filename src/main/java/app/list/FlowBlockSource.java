package app.list;

import app.feed.items.FeedItem;
import app.reactive.RxEmitter;
import app.reactive.RxOnSubscribe;

import java.util.List;

final public class FlowBlockSource<T> implements RxOnSubscribe<List<FeedItem>> {
    public final HomeFeedAdapter.FlowMapper source;
    public FlowBlockSource(HomeFeedAdapter.FlowMapper source) {
        this.source = source;
    }
    @Override
    public final void subscribe(RxEmitter<List<FeedItem>> emitter) throws InterruptedException {
        HomeFeedAdapter.FlowMapper mapper = this.source;
        mapper.adapter.loadWhenReady(mapper.flowBlocks, emitter);
    }
}
