package app.home;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

import feed.HomeFeedContent;

/**
 * A home feed page whose raw items already carry all their article data: nothing is fetched, the
 * listener hears about the page (status 0, as after a merge) and the items go on unchanged.
 */
public final class HomeFeedArrayCallable implements Callable<JsonArray> {
    public final HomeFeedContent feed;
    public final JsonArray items;
    public final int position;

    public HomeFeedArrayCallable(HomeFeedContent feed, JsonArray items, int position) {
        this.feed = feed;
        this.items = items;
        this.position = position;
    }

    @Override
    public JsonArray call() {
        feed.notifyListener(items, position, 0);
        return items;
    }
}
