/*
 * Same mapping as JsonListDecoder: a JSON array becomes a List of BookGenre through Moshi. An
 * object, primitive or JSON null raises IOException instead.
 */
package app.api;

import app.books.BookGenre;
import com.google.gson.JsonElement;
import com.squareup.moshi.Types;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public final class JsonListParser<T, R> implements Function {
    public static final JsonListParser INSTANCE = new JsonListParser<>();

    @Override
    public final Object apply(Object object) throws IOException {
        JsonElement object2 = (JsonElement)object;
        // The check runs before decoding, so a non-array fails with this fixed message rather than
        // a parse error.
        if (!object2.isJsonArray()) {
            throw new IOException("Invalid non-JSON response");
        }
        ParameterizedType type = Types.newParameterizedType(List.class, BookGenre.class);
        return (List) JsonMoshi.moshi.adapter(type).fromJson(object2.toString());
    }
}
