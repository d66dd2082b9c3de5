package app.content;

import app.article.Article;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.functions.Function0;

/**
 * Bookmarks ("Read later") of articles on the server. Bookmarking needs a signed-in user, because
 * the bookmark paths take the user's token.
 */
public final class BookmarkHelper {

    private BookmarkHelper() {
    }

    /** True when the service has a registered user, who can keep bookmarks. */
    public static boolean isBookmarkable(Service service) {
        return service != null && service.isAuthorized();
    }

    /**
     * Toggles the article's bookmark: adds one when the article has none, removes it otherwise.
     * The article's bookmarkId follows the server's answer, then onChanged runs.
     */
    public static Completable setBookmarked(Service service, final Article article, final Function0<?> onChanged) {
        final boolean bookmarked = article.bookmarkId != null && !article.bookmarkId.isEmpty();
        String path = "articles/" + article.id + "/bookmark" + (bookmarked ? "/delete" : "");
        return new ApiRequest(service, path).post()
            .doOnSuccess(reply -> {
                if (bookmarked) {
                    article.bookmarkId = null;
                } else {
                    article.bookmarkId = bookmarkId(reply);
                }
                if (onChanged != null) {
                    onChanged.invoke();
                }
            })
            .ignoreElement()
            .subscribeOn(Schedulers.io());
    }

    private static String bookmarkId(JsonElement reply) {
        if (reply != null && reply.isJsonObject()) {
            JsonObject object = reply.getAsJsonObject();
            JsonElement id = object.get("BookmarkId");
            if (id != null && !id.isJsonNull()) {
                return id.getAsString();
            }
        }
        return null;
    }
}
