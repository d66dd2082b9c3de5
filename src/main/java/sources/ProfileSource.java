package sources;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.di.AppComponent2;
import util.FileUtil;

/**
 * The user's own social profile as last loaded from the server, kept as JSON text in the app's
 * private files (entry "social_profile_cache"), so the own profile screen also opens offline.
 */
public final class ProfileSource {
    public static final String CACHE_FILE = "social_profile_cache";

    /** Replaces the cached profile with the JSON of profile. */
    public void save(JsonElement profile) throws IOException {
        Context context = AppComponent2.getInstance().appContext;
        try (OutputStream out = context.openFileOutput(CACHE_FILE, Context.MODE_PRIVATE)) {
            out.write(profile.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The cached profile JSON; a missing cache fails with FileNotFoundException. */
    public JsonElement load() throws IOException {
        Context context = AppComponent2.getInstance().appContext;
        return new JsonParser().parse(FileUtil.readStream(context.openFileInput(CACHE_FILE)).toString());
    }
}
