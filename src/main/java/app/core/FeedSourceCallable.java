package app.core;

import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

import feed.FeedProvider;

/**
 * The source of a feed's item parsing when nothing has to be fetched first: the JSON as it came. An array is
 * reported to the feed's listener as the fetched path does (reference id 1, offset error 0).
 */
public final class FeedSourceCallable implements Callable<JsonElement> {
    public final FeedProvider feed;
    public final JsonElement json;

    public FeedSourceCallable(FeedProvider feed, JsonElement json) {
        this.feed = feed;
        this.json = json;
    }

    @Override
    public JsonElement call() {
        if (json != null && json.isJsonArray()) {
            feed.notifyListener(json.getAsJsonArray(), 1, 0);
        }
        return json;
    }
}
