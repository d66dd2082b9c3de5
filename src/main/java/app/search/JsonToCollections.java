package app.search;

import app.api.Intrinsics;
import collections.CollectionList;
import com.google.gson.JsonElement;
import functions.MappingFunction;

public final class JsonToCollections<T, R> implements MappingFunction {
    public static final JsonToCollections INSTANCE = new JsonToCollections<>();

    public JsonToCollections() {
    }

    @Override
    public Object apply(Object object) {
        JsonElement string = (JsonElement) object;
        Intrinsics.checkNotNullParameter(string, "it");
        return CollectionList.fromJson(string.getAsJsonArray(), true);
    }
}
