package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Single;

/**
 * The bookmark collections of a profile: GET users/{profileId}/collections, reply
 * {"collections": [...]}; answers the array. The app keeps one instance (AppComponent2), which
 * also remembers the replies for a while.
 */
public final class CollectionsApi {
    private final Map<String, JsonElement> replies = new HashMap<>();
    private final Map<String, Long> replyTimes = new HashMap<>();

    /** withAuthorization: send the account's token (needed for the own, "current", profile). */
    public static Single<JsonElement> getCollections(Service service, String profileId, boolean withAuthorization) {
        ApiRequest request = new ApiRequest(service, "users/" + profileId + "/collections");
        request.withAuthorization = withAuthorization;
        return request.execute().map(reply -> {
            JsonElement collections = reply.isJsonObject() ? reply.getAsJsonObject().get("collections") : reply;
            return collections != null && collections.isJsonArray() ? collections : new JsonArray();
        });
    }

    /** As above; a reply younger than maxAgeMillis is answered again without asking the server. */
    public Single<JsonElement> getCollections(Service service, String profileId, long maxAgeMillis, boolean withAuthorization) {
        final String key = (service != null ? service.serviceId : 0L) + "/" + profileId;
        synchronized (replies) {
            Long time = replyTimes.get(key);
            if (time != null && System.currentTimeMillis() - time < maxAgeMillis) {
                return Single.just(replies.get(key));
            }
        }
        return getCollections(service, profileId, withAuthorization).doOnSuccess(collections -> {
            synchronized (replies) {
                replies.put(key, collections);
                replyTimes.put(key, System.currentTimeMillis());
            }
        });
    }
}
