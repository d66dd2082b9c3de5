/*
 * Issues home feed requests: fetching a page of feed items, reading a preloaded feed with a short
 * in-memory cache, and sending a feed token. fetchHomeFeed and updateHomeFeedToken use the service
 * from ServiceProvider and return lazy RxJava types. getPreloadedHomeFeed instead blocks its
 * caller, uses the service passed in, and shares ObjectPoolHolder.pool under CACHE_LOCK.
 */
package app.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Single;

import app.catalog5.ServiceProvider;


public class HomeFeedRequests {
    /** The one request holder (Kotlin-object form: HomeFeedRequests.INSTANCE). */
    public static final HomeFeedRequests INSTANCE = new HomeFeedRequests();


    /**
     * Makes the cache read, request and cache write in getPreloadedHomeFeed one step. A second
     * caller waits, then finds the entry the first one stored, instead of sending its own request.
     */
    public static final Object CACHE_LOCK = new Object();

    /**
     * pos is sent as "direction", str as "token", i as "limit", z as "include" and str2 as
     * "injectArticleId". A null str or str2 is sent as an empty value, not left out.
     */
    public static Single<JsonElement> fetchHomeFeed(int pos, String str, String str2, int i, boolean z) {
        ApiRequest forceCacheRequest = new ApiRequest(ServiceProvider.getService("ServiceLocator.getInstance()"), "v1/homefeed/items");
        
        String valueOf = String.valueOf(pos);
        if (valueOf == null) {
            valueOf = "";
        }
        forceCacheRequest.uriBuilder.appendQueryParameter("direction", valueOf);

        if (str == null) {
            str = "";
        }
        forceCacheRequest.uriBuilder.appendQueryParameter("token", str);

        String valueOf2 = String.valueOf(i);
        if (valueOf2 == null) {
            valueOf2 = "";
        }
        forceCacheRequest.uriBuilder.appendQueryParameter("limit", valueOf2);

        String bool = Boolean.toString(z);
        if (bool == null) {
            bool = "";
        }
        forceCacheRequest.uriBuilder.appendQueryParameter("include", bool);

        if (str2 == null) {
            str2 = "";
        }
        forceCacheRequest.uriBuilder.appendQueryParameter("injectArticleId", str2);

        // articleFields is the constant 3439 on every call and does not come from the parameters.
        String num = Integer.toString(3439);
        if (num == null) {
            num = "";
        }
        forceCacheRequest.uriBuilder.appendQueryParameter("articleFields", num);
        return forceCacheRequest.execute();
    }
    
    /**
     * Passing true for z skips the cache read and forces a fresh request. The method returns null
     * when service is null or offline, or when the request fails. Nothing is cached in those
     * cases, so the next call tries again.
     */
    public static JsonElement getPreloadedHomeFeed(boolean z, Service service) {
        JsonElement jsonElement = null;
        if (service != null && !service.getOffline()) {
            ApiRequest requestBuilder = new ApiRequest(service, "preload");
            String cacheKey = requestBuilder.cacheKey();
            if (requestBuilder.service != null) {
                // Adding the service's hash keeps entries for different services apart under the
                // same request key.
                cacheKey = cacheKey + requestBuilder.service.hashCode();
            }
            if (cacheKey != null) {
                synchronized (CACHE_LOCK) {
                    if (!z) {
                        jsonElement = (JsonElement) ObjectPoolHolder.pool.get(cacheKey);
                    }
                    if (jsonElement == null) {
                        try {
                            // blockingGet runs the request on the calling thread while CACHE_LOCK
                            // is held, so other callers of this method wait until it finishes.
                            jsonElement = requestBuilder.execute().blockingGet();
                        } catch (Throwable th) {
                            jsonElement = null;
                        }
                        if (jsonElement != null) {
                            // cached for 15 minutes
                            ObjectPoolHolder.pool.put(cacheKey, new Date().getTime() + TimeUnit.MINUTES.toMillis(15), jsonElement);
                        }
                    }
                }
            }
        }
        return jsonElement;
    }
    
    /**
     * Sends str as the "token" property of a JSON body. The Completable completes when the request
     * succeeds and ignores the response.
     */
    public static Completable updateHomeFeedToken(String str) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("token", str);
        ApiRequest requestBuilder = new ApiRequest(ServiceProvider.getService("ServiceLocator.getInstance()"), "v1/homefeed/token");
        requestBuilder.setBody(jsonObject);
        Single asSingleJson = requestBuilder.execute();
        return Completable.fromSingle(asSingleJson);
    }
}
