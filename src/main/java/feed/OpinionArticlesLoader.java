/*
 * Emits the first page of an opinion feed from the Opinions response. It first emits a list
 * holding one LeaderboardItem for the opinion, then a list of its article items or a single
 * SeparatorItem, and then completes. It also records the opinion id and sets the feed's
 * articleOffset, which decides whether OpinionFeed.createSource next asks for more articles or the
 * feed counts as finished.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import app.content.Attachment;
import app.feed.items.FeedItem;
import app.feed.items.LeaderboardItem;
import app.feed.items.SeparatorItem;
import io.reactivex.ObservableOnSubscribe;
import opinion.Opinion;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OpinionArticlesLoader implements ObservableOnSubscribe<List<FeedItem>> {
    public final JsonElement json;
    public final OpinionsMapper owner;

    public OpinionArticlesLoader(OpinionsMapper owner, JsonElement element) {
        this.owner = owner;
        this.json = element;
    }

    @Override
    public void subscribe(ObservableEmitter<List<FeedItem>> emitter) throws Exception {
        ArrayList arrayList = new ArrayList();
        JsonObject asJsonObject = this.json.getAsJsonObject();
        // Stored for the follow-up article requests, which build their path from this id.
        this.owner.feed.opinionId = asJsonObject.get("OpinionId").getAsLong();
        Opinion opinion = new Opinion(asJsonObject);
        JsonArray tags = asJsonObject.getAsJsonArray("Tags");
        JsonElement jsonElement = asJsonObject.get("FeaturedComment");
        Attachment attachment = null;
        // A JSON null featured comment gives no attachment. The key must be present, since a
        // missing one leaves jsonElement null.
        if (!(jsonElement.isJsonNull())) {
            attachment = new Attachment(jsonElement.getAsJsonObject());
        }
        arrayList.add(new LeaderboardItem(opinion, tags, attachment, asJsonObject));
        emitter.onNext(arrayList);
        JsonArray articles = asJsonObject.get("Articles").getAsJsonArray();
        if (articles.size() > 0) {
            // The offset is the article count plus one; for example, 5 articles give 6. The next
            // page request then starts at index 6, and the offset is no longer 0.
            this.owner.feed.articleOffset = articles.size() + 1;
            OpinionFeed opinionFeed = this.owner.feed;
            Objects.requireNonNull(opinionFeed);
            // blockingGet waits for the article lookup on the subscribing thread. An error there
            // is thrown out of subscribe, and ObservableCreate passes it to the emitter as
            // onError.
            emitter.onNext((List) opinionFeed.fetchItems(articles, new OpinionParams(opinionFeed)).blockingGet());
        } else {
            // Having no articles marks the feed finished through the -1 value.
            this.owner.feed.articleOffset = -1L;
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(new SeparatorItem());
            emitter.onNext(arrayList2);
        }
        emitter.onComplete();
    }
}
