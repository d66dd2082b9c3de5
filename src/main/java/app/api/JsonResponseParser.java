package app.api;

import com.google.gson.JsonElement;
import com.squareup.moshi.JsonAdapter;

import java.io.IOException;

import io.reactivex.functions.Function;

/**
 * Decodes a request's JSON reply with the given Moshi adapter, re-serialising the Gson tree so
 * Moshi can read it. A JSON null reply raises IOException, so the stream errors instead of
 * emitting nothing.
 */
public final class JsonResponseParser<T> implements Function<JsonElement, T> {
    public final JsonAdapter<T> adapter;

    public JsonResponseParser(JsonAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public T apply(JsonElement element) throws IOException {
        T value = adapter.fromJson(element.toString());
        if (value == null) {
            throw new IOException("Empty response");
        }
        return value;
    }
}
