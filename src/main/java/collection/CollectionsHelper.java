package collection;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.PageRepository;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.Set;

import app.di.AppComponent2;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import pagesets.IdEntry;

/**
 * The user's bookmark collections for the article menu: all of them (kept for a while, so the
 * menu also works offline once they were loaded) and the ones an article is filed in.
 */
public class CollectionsHelper {
    /** Preference: when the collections were last loaded (0: never). */
    public static final String CACHE_KEY = "collections_cache";
    /** How long a loaded list of collections is answered again without asking the server. */
    public static final long CACHE_AGE = 3600000L;

    /** Whether the long preference under key is set past the given value. */
    public static boolean getFlag(String key, long unsetValue) {
        return preferences().getLong(key, unsetValue) > unsetValue;
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppComponent2.getInstance().appContext);
    }

    /** All collections of the signed-in user: an array of objects with "id" and "name". */
    public Single<JsonElement> fetchAll(Service service) {
        return AppComponent2.getInstance().collectionsApi.getCollections(service, "current", CACHE_AGE, true)
                .doOnSuccess(collections -> preferences().edit().putLong(CACHE_KEY, System.currentTimeMillis()).apply())
                .subscribeOn(Schedulers.io());
    }

    /** The collections the article is filed in: an object whose "collections" array holds their ids. */
    public Single<JsonElement> fetchItems(Service service, String articleId) {
        return PageRepository.fetchPages(service, Collections.singleton(articleId)).map(found -> {
            JsonArray collections = new JsonArray();
            Set<IdEntry> entries = found.get(articleId);
            if (entries != null) {
                for (IdEntry entry : entries) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", entry.id);
                    collections.add(item);
                }
            }
            JsonObject result = new JsonObject();
            result.add("collections", collections);
            return (JsonElement) result;
        }).subscribeOn(Schedulers.io());
    }
}
