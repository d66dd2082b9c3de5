package ci;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.di.AppComponent2;
import io.reactivex.Single;
import util.FileUtil;

/**
 * Keeps the user's collections as JSON text in the app's private files (entry "collections_cache"),
 * so they can be read offline.
 */
public final class CollectionsStore {

    /** Replaces the named cache file with the JSON text of data. */
    public void writeCache(JsonElement data, String name) throws IOException {
        Context context = AppComponent2.getInstance().appContext;
        try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(data.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The collections of a profile from the server (AppComponent2's CollectionsApi; a reply younger than maxAgeMillis is answered again). */
    public Single<JsonElement> fetchCollections(Service service, String profileId, long maxAgeMillis, boolean withAuthorization) {
        return AppComponent2.getInstance().collectionsApi.getCollections(service, profileId, maxAgeMillis, withAuthorization);
    }

    /** The JSON last written under the named cache file; a missing file fails the Single. */
    public Single<JsonElement> loadCached(String name) {
        return Single.fromCallable(() -> new JsonParser().parse(
                FileUtil.readStream(AppComponent2.getInstance().appContext.openFileInput(name)).toString()));
    }
}
