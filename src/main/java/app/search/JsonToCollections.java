/*
 * Turns a JSON element into a CollectionList by reading it as an array and passing true to
 * fromJsonArray. Gson's getAsJsonArray throws IllegalStateException for a non-array element, and a
 * null input fails the not-null check.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;
import models.CollectionList;
import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

public final class JsonToCollections<T, R> implements Function {
    public static final JsonToCollections INSTANCE = new JsonToCollections<>();

    public JsonToCollections() {
    }

    @Override
    public Object apply(Object object) {
        JsonElement string = (JsonElement) object;
        Intrinsics.checkNotNullParameter(string, "it");
        return CollectionList.fromJsonArray(string.getAsJsonArray(), true);
    }
}
