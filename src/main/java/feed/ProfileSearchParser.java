/*
 * Parses one profile-feed reply for the ProfileFeed reached through its fetcher. A non-empty
 * FeedItems array moves the feed's pageToken to the reply's Token and is resolved with
 * ProfileParams. An empty array sets endReached and yields a single SeparatorItem, and anything
 * else fails with an IOException.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.functions.Function;
import app.feed.items.SeparatorItem;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleJust;

public class ProfileSearchParser implements Function {
    public final ProfileFeedFetcher fetcher;

    public ProfileSearchParser(ProfileFeedFetcher profileFeedFetcher) {
        this.fetcher = profileFeedFetcher;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        JsonObject asJsonObject = ((JsonElement) obj).getAsJsonObject();
        if (asJsonObject.has("FeedItems")) {
            JsonElement jsonElement = asJsonObject.get("FeedItems");
            if (jsonElement.isJsonArray()) {
                JsonArray asJsonArray = jsonElement.getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    this.fetcher.feed.endReached = true;
                    ArrayList arrayList = new ArrayList<>();
                    arrayList.add(new SeparatorItem());
                    return new SingleJust<>(arrayList);
                }
                // Token is read only for non-empty pages, so the last token sent stays in place
                // after the end is reached.
                this.fetcher.feed.pageToken = asJsonObject.get("Token").getAsString();
                ProfileFeed profileFeed = this.fetcher.feed;
                return profileFeed.fetchItems(asJsonArray, new ProfileFeed.ProfileParams(profileFeed));
            }
        }
        return Single.error(new IOException("Something went wrong"));
    }
}
