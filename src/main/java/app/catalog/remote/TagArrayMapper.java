/*
 * Rx mapper for replies whose top level is a JSON array of tags, turning its entries into Interest
 * objects through TagRepository.parseTags. Any other reply shape yields an empty list, never null.
 */
package app.catalog.remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

public final class TagArrayMapper<T, R> implements Function {
    public final TagRepository repository;

    public TagArrayMapper(TagRepository repository) {
        this.repository = repository;
    }

    @Override
    public Object apply(Object input) {
        JsonElement result = (JsonElement) input;
        Intrinsics.checkNotNullParameter(result, "result");
        // A new list for each call, filled in place by parseTags.
        List out = new ArrayList();
        if (result.isJsonArray()) {
            JsonArray arr = result.getAsJsonArray();
            TagRepository tagRepository = this.repository;
            Intrinsics.checkNotNullExpressionValue(arr, "arr");
            TagRepository.parseTags(tagRepository, arr, out);
        }
        return out;
    }
}
