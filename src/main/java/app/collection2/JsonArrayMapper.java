/*
 * Stateless map step for the collections request that turns the JSON response array into a
 * CollectionList. A response that is not an array makes getAsJsonArray throw, which ends the
 * stream with an error.
 */
package app.collection2;

import com.google.gson.JsonElement;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

import models.CollectionList;

public final class JsonArrayMapper<T, R> implements Function {
    public static final JsonArrayMapper instance = new JsonArrayMapper<>();

    @Override
    public Object apply(Object o) {
        JsonElement it = (JsonElement) o;
        Intrinsics.checkNotNullParameter(it, "it");
        return CollectionList.fromJsonArray(it.getAsJsonArray(), true);
    }
}
