/*
 * Supplies analytics profiles and the tracking contexts built from them. getProfileContext looks
 * first in memoryContexts, then in the store the caller passes in, and calls the
 * v1/analyticprofiles API only when the profile is missing or older than required.
 * getIssueArticles caches an issue's list of profiles the same way through issueLists. Both stores
 * are KeyValueStore instances: MemoryStore keeps entries in an LRU cache only, while
 * PreferenceStore also writes them to SharedPreferences so they outlive the process.
 */
package app.analytics4;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.article.Issue;
import logging.Logger;
import app.api.ApiMapper;
import io.reactivex.Single;
import app.analytics4.ProfileCacheWriter;
import androidx.collection.LruCache;
import app.catalog5.ServiceProvider;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;

public class AnalyticProfileRepository {

    /**
     * Used for profiles listed on an article (ArticleProfileMapper mode 0). Entries are lost when
     * the process ends.
     */
    public final KeyValueStore<String, AnalyticProfile> memoryProfiles = new MemoryStore<>();

    /**
     * Read before any profile store, and a hit is returned as the same context object, params and
     * all.
     */
    public final KeyValueStore<String, TrackingContext> memoryContexts = new MemoryStore<>();

    /**
     * Writes to the same "AnalyticProfiles" preferences file as profiles. Issue lists are keyed
     * "<year>/<monthDay>" and profiles by profile id.
     */
    public final KeyValueStore<String, List<AnalyticProfile>> issueLists;

    public final KeyValueStore<String, AnalyticProfile> profiles;

    public AnalyticProfileRepository(Context context) {
        // The TypeToken keeps the generic element type, so Gson turns stored JSON back into
        // AnalyticProfile objects and not into plain maps.
        Type listType = new TypeToken<ArrayList<AnalyticProfile>>(){}.getType();
        issueLists = new PreferenceStore<>(context, listType);
        profiles = new PreferenceStore<>(context, AnalyticProfile.class);
    }

    /**
     * Lookup order: memory context, then the given cache, then the network. For example, with
     * version 3 cached and 5 required, the profile is fetched; if that fetch fails, the stale
     * version 3 is used.
     */
    public final Single<TrackingContext> getProfileContext(String profileId, long minProfileVersion, KeyValueStore<String, AnalyticProfile> cache) {
        TrackingContext ctx;
        ctx = memoryContexts.get(profileId);
        if (ctx != null && ctx.profile.version >= minProfileVersion)
        {
            return new SingleJust<>(ctx);
        }

        AnalyticProfile profile;
        profile = cache.get(profileId);
        Single context;
        if (profile != null && profile.version >= minProfileVersion) {
            context = new SingleJust<>(profile);
        }
        else {
            Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
            StringBuilder pathBuilder = new StringBuilder("v1/analyticprofiles/");
            // Encoding keeps characters such as '/' or spaces in the id from splitting or breaking
            // the path segment.
            pathBuilder.append(URLEncoder.encode(profileId)).append("/app");

            context = new ApiRequest(service, pathBuilder.toString())
                    .execute()
                    .map(ApiMapper.parseAccount)
                    .doOnSuccess(new ProfileCacheWriter(cache, profileId));

            // When a stale copy exists, an error yields that copy instead of failing the Single.
            // With no copy, the error reaches the subscriber.
            if (profile != null) {
                context = context.onErrorReturnItem(profile);
            }
        }

        // Every path except the memory-context hit builds a new TrackingContext, with an empty
        // params map apart from the tracker id.
        context = context.map(ResponseMappers.TRACKING_CONTEXT);

        return context;
    }

    public Single<List<AnalyticProfile>> getIssueArticles(Issue issue) {

        // Also the key for issueLists, so one cached list serves every later call for this issue.
        String cacheKey = issue.getYear() + "/" + issue.getMonthDay();
        List<AnalyticProfile> profiles = issueLists.get(cacheKey);

        Single single;
        if (profiles == null) {
            Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
            StringBuilder pathBuilder = new StringBuilder("v1/analyticprofiles/");
            pathBuilder.append("issues").append("/");
            String cid = issue.getYear();
            pathBuilder.append(URLEncoder.encode(cid)).append("/");
            // The path ends in the issue date formatted as yyyyMMdd with US digits.
            pathBuilder.append(new SimpleDateFormat("yyyyMMdd", Locale.US).format(issue.getDate()));

            single = new ApiRequest(service, pathBuilder.toString())
                    .execute()
                    .map(JsonMappers.ARTICLE_LIST);

            IssueCacheWriter cache = new IssueCacheWriter(this, cacheKey, 0);
            // The list is stored only after a successful fetch and parse.
            single = new SingleDoOnSuccess<>(single, cache);

            if (profiles != null) {
                single.onErrorReturnItem(profiles);
            }
            else {
                // Any failure becomes an empty list, so subscribers see no profiles instead of an
                // error. The empty list is not cached, because the cache writer runs before this
                // fallback.
                single = single.onErrorReturnItem(new ArrayList<AnalyticProfile>());
            }
        }
        else {
            single = new SingleJust<>(profiles);
        }

        return single;
    }

    public interface KeyValueStore<K, V> {
        void put(K key, V profile);

        V get(K key);
    }

    public static class MemoryStore<K, V> implements KeyValueStore<K, V> {
        /**
         * LruCache counts entries by default, so it holds at most 50 values and drops the least
         * recently used one first.
         */
        public LruCache<K, V> map = new LruCache<>(50);

        @Override
        public void put(K key, V profile) {
            map.put(key, profile);
        }

        @Override
        public V get(K key) {
            return  map.get(key);
        }

    }

    /**
     * Write-through store: values go to an in-memory LRU cache and, as Gson JSON, to the
     * "AnalyticProfiles" preferences file.
     */
    public static class PreferenceStore<K extends String, V> implements KeyValueStore<K, V> {

        public final LruCache<K, V> cache =  new LruCache<>(50);

        public final Context context;

        public final Type valueType;

        public PreferenceStore(Context context, Type valueType) {
            this.context = context;
            this.valueType = valueType;
        }

        @Override
        public void put(K key, V profile) {
            cache.put(key, profile);
            String data = new Gson().toJson(profile);
            // apply() writes the preferences asynchronously, but the in-memory cache already holds
            // the value for immediate reads.
            context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE).edit().putString(key, data).apply();
        }

        @Override
        public V get(K key) {
            V result = cache.get(key);
            if (result == null) {
                // On a cache miss the value is read from preferences. A missing or empty string
                // yields null, and JSON that fails to parse is logged and also yields null.
                String data = context.getSharedPreferences("AnalyticProfiles", Context.MODE_PRIVATE).getString(key, null);
                if (TextUtils.isEmpty(data)) {
                    result = null;
                }
                else {
                    try {
                        result = new Gson().fromJson(data, valueType);
                    } catch (Exception e) {
                        Logger.error("Analytic", e);
                        result = null;
                    }
                }

                // Only values found are cached, so a key that is absent is looked up in
                // preferences again on every call.
                if (result != null) {
                    cache.put(key, result);
                }
            }
            return result;
        }
    }

}
