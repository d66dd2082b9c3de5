/*
 * Turns one page of an opinion's article-id response into that page's feed items. As a side effect
 * it advances the owning OpinionFeed's paging offset. OpinionFeed.createSource applies it through
 * flatMap, so the Single returned here becomes the page's result.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import io.reactivex.functions.Function;
import app.feed.items.SeparatorItem;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleJust;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class ArticleIdsMapper implements Function {
    public final OpinionFeed feed;

    public ArticleIdsMapper(OpinionFeed opinionFeed) {
        this.feed = opinionFeed;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        JsonElement jsonElement = (JsonElement) obj;
        JsonObject asJsonObject = jsonElement.getAsJsonObject();
        if (asJsonObject.has("ArticleIds")) {
            JsonElement jsonElement2 = asJsonObject.get("ArticleIds");
            if (jsonElement2.isJsonArray()) {
                JsonArray asJsonArray = jsonElement2.getAsJsonArray();
                if (asJsonArray.size() == 0) {
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(new SeparatorItem());
                    // An empty page ends the feed. OpinionFeed.isFinished reports true once
                    // articleOffset is -1, and a single SeparatorItem is emitted.
                    this.feed.articleOffset = -1L;
                    return new SingleJust(arrayList);
                }
                // The offset grows by the number of ids received. For example, an offset of 21
                // plus 20 ids gives 41, which the next createSource call sends as startIndex.
                this.feed.articleOffset += (long) asJsonArray.size();
                OpinionFeed opinionFeed = this.feed;
                Objects.requireNonNull(opinionFeed);
                return opinionFeed.fetchItems(asJsonArray, new OpinionParams(opinionFeed));
            }
        }
        // A missing or non-array ArticleIds fails the page instead of emitting nothing.
        return Single.error(new IOException("Something went wrong"));
    }
}
