/*
 * Rx mapper that takes the recommendedTags array from a JSON object reply and turns its entries
 * into Interest objects through TagRepository.parseTags. A reply that is not an object, or that
 * lacks the key, yields an empty list.
 */
package app.catalog.remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

public final class RecommendedTagsMapper<T, R> implements Function {
    public final TagRepository repository;

    public RecommendedTagsMapper(TagRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object apply(Object input) {
        JsonElement result = (JsonElement) input;
        Intrinsics.checkNotNullParameter(result, "result");
        List out = new ArrayList();
        if (result.isJsonObject()) {
            JsonObject obj = result.getAsJsonObject();
            if (obj.has("recommendedTags")) {
                JsonElement e = obj.get("recommendedTags");
                Intrinsics.checkNotNullExpressionValue(e, "obj.get(\"recommendedTags\")");
                // If recommendedTags is present but not an array, getAsJsonArray throws and the
                // stream fails instead of emitting an empty list.
                JsonArray arr = e.getAsJsonArray();
                TagRepository tagRepository = this.repository;
                Intrinsics.checkNotNullExpressionValue(arr, "arr");
                TagRepository.parseTags(tagRepository, arr, out);
            }
        }
        return out;
    }
}
