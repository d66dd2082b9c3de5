/*
 * Rx mapping step that decodes a JSON object into a BookPagedResult through Moshi and throws
 * IOException for arrays, primitives or JSON null.
 */
package app.api;

import app.books.BookPagedResult;
import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

import java.io.IOException;

public final class JsonObjectMapper<T, R> implements Function {
    public static final JsonObjectMapper INSTANCE = new JsonObjectMapper<>();

    @Override
    public final Object apply(Object object) throws IOException {
        JsonElement jsonElement = (JsonElement)object;
        if (jsonElement.isJsonObject()) {
            // Gson's string form is parsed again by Moshi's BookPagedResult adapter.
            return (BookPagedResult) JsonMoshi.moshi.adapter(BookPagedResult.class).fromJson(jsonElement.toString());
        }
        throw new IOException("Invalid non-JSON response");
    }
}
