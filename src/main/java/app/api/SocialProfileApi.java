/*
 * Static Single factories for social profile endpoints. Each builds an ApiRequest against the
 * service from ServiceProvider, or against a given service, and returns its execute result.
 */
package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import app.profile.FollowStats;
import app.analytics4.JsonMappers;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import app.catalog5.ServiceProvider;

import java.net.URLEncoder;

public class SocialProfileApi {
    public static Single<JsonElement> fetchCurrentProfile() {
        return new ApiRequest(ServiceProvider.getService("ServiceLocator.getInstance()"), "social/profiles/current").execute();
    }

    public static Single<JsonElement> fetchProfileFeed(String profileId, String bookmarkId, boolean paged, String token, int pageSize) {
        // URLEncoder.encode with one argument encodes the profile id using the platform default
        // charset.
        ApiRequest api = new ApiRequest(ServiceProvider.getService("ServiceLocator.getInstance()"), "social/profiles/" + URLEncoder.encode(profileId) + "/feed");
        api.uriBuilder.appendQueryParameter("direction", "1");
        // A null token or bookmarkId becomes an empty query value, so every request carries all
        // four parameters.
        api.uriBuilder.appendQueryParameter("token", token == null ? "" : token);
        // pageSize is sent as decimal text, e.g. 20 becomes "20".
        String value = String.valueOf(pageSize);
        api.uriBuilder.appendQueryParameter("pageSize", value == null ? "" : value);
        api.uriBuilder.appendQueryParameter("bookmarkId", bookmarkId == null ? "" : bookmarkId);
        api.paged = paged;
        return api.execute();
    }

    public static Single<JsonElement> fetchFullProfile(String str) {
        return new ApiRequest(ServiceProvider.getService("ServiceLocator.getInstance()"), "social/profiles/" + URLEncoder.encode(str) + "/full").execute();
    }

    public static Single<FollowStats> fetchProfileResource(Service service, String profileId, String resource) {
        // profileId and resource are joined into the path as given, and JsonMappers.INFO maps the
        // JSON on Schedulers.single().
        Single single = new ApiRequest(service, "social/profiles/" + profileId + "/" + resource).execute().observeOn(Schedulers.single()).map(JsonMappers.INFO);
        // After a successful mapping, the EventConsumer built with the profile id and 1 receives
        // the FollowStats.
        EventConsumer consumer = new EventConsumer(profileId, 1);
        return single.doOnSuccess(consumer);
    }
}
