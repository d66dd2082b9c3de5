/*
 * Rx mapping step that decodes a JSON array into a list of BookGenre with the shared Moshi
 * instance and rejects any element that is not an array.
 */
package app.api;

import app.books.BookGenre;
import com.google.gson.JsonElement;
import com.squareup.moshi.Types;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public final class JsonListDecoder<T, R> implements Function {
    public static final JsonListDecoder INSTANCE = new JsonListDecoder<Object, Object>();

    @Override
    public Object apply(Object object) throws IOException {
        JsonElement jsonElement = (JsonElement)object;
        if (jsonElement.isJsonArray()) {
            ParameterizedType type = Types.newParameterizedType(List.class, BookGenre.class);
            // The Gson tree is written back to a string so Moshi can parse it; each array entry
            // must fit BookGenre's adapter.
            return (List) JsonMoshi.moshi.adapter(type).fromJson(jsonElement.toString());
        }
        throw new IOException("Invalid non-JSON response");
    }
}
