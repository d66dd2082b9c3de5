/*
 * flatMap step for the first opinion response. It wraps the JSON in an ObservableCreate around
 * OpinionArticlesLoader, so the parsing and the nested article fetch run on subscription and can
 * emit several lists.
 */
package feed;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableCreate;

public class OpinionsMapper implements Function {
    public final OpinionFeed feed;

    public OpinionsMapper(OpinionFeed feed) {
        this.feed = feed;
    }

    @Override
    public Object apply(Object obj) throws Exception {
        JsonElement jsonElement = (JsonElement) obj;
        OpinionArticlesLoader opinionArticlesLoader = new OpinionArticlesLoader(this, jsonElement);
        return new ObservableCreate(opinionArticlesLoader);
    }
}
