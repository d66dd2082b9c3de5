package app.api;

import com.google.gson.JsonElement;

import app.publications.Publication;

import app.tuple.Pair2;

import io.reactivex.functions.Function;

public final class PublicationMapper<T, R> implements Function {

    public final static PublicationMapper INSTANCE = new PublicationMapper<>();

    @Override
    public Object apply(Object o) {
        // Expects a Pair2 whose first is a String cid and whose second is a JSON array. The pair's
        // cid replaces the parsed one.
        Pair2 pair2 = (Pair2) o;
        Object second = pair2.second;
        Publication parse = Publication.parse(((JsonElement) second).getAsJsonArray(), true);
        parse.cid = (String) pair2.first;
        return parse;
    }
}
