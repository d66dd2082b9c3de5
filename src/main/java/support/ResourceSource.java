package support;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.di.AppComponent2;
import io.reactivex.Single;

/**
 * Replies bundled with the app (assets/<path>, JSON), used when the server cannot be asked. A
 * JSON string gives a String, an array of strings a List of String, anything else the
 * JsonElement. A missing asset fails the Single.
 */
public final class ResourceSource {
    private ResourceSource() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Single<T> fromPath(final String path) {
        return Single.fromCallable(() -> (T) read(AppComponent2.getInstance().getContext(), path));
    }

    static Object read(Context context, String path) throws Exception {
        byte[] bytes;
        try (InputStream in = context.getAssets().open(path)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            bytes = out.toByteArray();
        }
        JsonElement json = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8));
        if (json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
            return json.getAsString();
        }
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            List<String> strings = new ArrayList<>(array.size());
            for (JsonElement element : array) {
                if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
                    return json;
                }
                strings.add(element.getAsString());
            }
            return strings;
        }
        return json;
    }
}
