package ci;

import android.content.Context;

import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.di.AppComponent2;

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
}
