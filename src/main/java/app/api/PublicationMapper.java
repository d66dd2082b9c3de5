/*
 * Turns a pair of profile id and JSON array into a CollectionList and stamps the id on it. The
 * first element must be a String and the second an array JsonElement, or the casts throw.
 */
package app.api;

import com.google.gson.JsonElement;

import models.CollectionList;

import kotlin.Pair;

import io.reactivex.functions.Function;

public final class PublicationMapper<T, R> implements Function {

    public final static PublicationMapper INSTANCE = new PublicationMapper<>();

    @Override
    public Object apply(Object o) {
        Pair pair2 = (Pair) o;
        Object second = pair2.getSecond();
        CollectionList parse = CollectionList.fromJsonArray(((JsonElement) second).getAsJsonArray(), true);
        parse.profileId = (String) pair2.getFirst();
        return parse;
    }
}
