/*
 * Builds a map from item id to the collections holding it. One request lists the user's
 * collections. Then, inside the map step on an io thread, each collection's items are fetched page
 * by page with blocking calls and matched against the wanted ids. A collection without an id is
 * skipped, and a reply without a "collections" array gives an empty map. The requests run one
 * after another, so the Single completes only after the last page of the last collection.
 */
package com.evsanor.pressreader.android.core.net;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import pagesets.IdEntry;

/**
 * The bookmark collections that saved page sets are filed in, read from the user's collections
 * (GET users/current/collections, then each collection's items, page by page).
 */
public final class PageRepository {
    /**
     * Items asked for per page: a collection of 250 items takes pages of 100, 100 and 50 before
     * the token runs out or an empty page ends it.
     */
    private static final int PAGE_LIMIT = 100;

    private PageRepository() {
    }

    /**
     * For each of the given item ids found in a collection: the collections holding it (id and name).
     * Ids in no collection are absent from the map.
     */
    public static Single<HashMap<String, Set<IdEntry>>> fetchPages(final Service service, final Set<String> ids) {
        return new ApiRequest(service, "users/current/collections").execute()
                .observeOn(Schedulers.io())
                .map(reply -> {
                    HashMap<String, Set<IdEntry>> result = new HashMap<>();
                    JsonElement collections = reply.isJsonObject() ? reply.getAsJsonObject().get("collections") : null;
                    if (collections == null || !collections.isJsonArray()) {
                        return result;
                    }
                    for (JsonElement element : collections.getAsJsonArray()) {
                        JsonObject collection = element.getAsJsonObject();
                        String collectionId = string(collection, "id");
                        if (collectionId == null) {
                            continue;
                        }
                        String name = string(collection, "name");
                        // A null token asks for the first page; each later request sends the
                        // LastToken of the page before as startToken.
                        String token = null;
                        while (true) {
                            ApiRequest items = new ApiRequest(service, "users/current/collections/" + collectionId + "/items");
                            if (token != null) {
                                items.addParameter("startToken", token);
                            }
                            items.addParameter("limit", String.valueOf(PAGE_LIMIT));
                            // blockingGet waits on this io thread; a reply that is not a JSON
                            // object makes getAsJsonObject throw, and that exception fails the
                            // whole Single.
                            JsonObject page = items.execute().blockingGet().getAsJsonObject();
                            JsonElement list = page.get("Items");
                            if (list == null || !list.isJsonArray() || ((JsonArray) list).size() == 0) {
                                break;
                            }
                            for (JsonElement item : (JsonArray) list) {
                                String itemId = string(item.getAsJsonObject(), "Id");
                                if (itemId != null && ids.contains(itemId)) {
                                    // Each matching item adds an IdEntry that carries only the
                                    // collection id in its JSON, with the collection's name set on
                                    // it afterwards.
                                    JsonObject entryJson = new JsonObject();
                                    entryJson.addProperty("id", collectionId);
                                    IdEntry entry = new IdEntry(entryJson);
                                    entry.name = name;
                                    Set<IdEntry> entries = result.get(itemId);
                                    if (entries == null) {
                                        entries = new HashSet<>();
                                        result.put(itemId, entries);
                                    }
                                    entries.add(entry);
                                }
                            }
                            JsonElement meta = page.get("Meta");
                            String next = meta != null && meta.isJsonObject() ? string(meta.getAsJsonObject(), "LastToken") : null;
                            // A missing LastToken ends the collection, and so does a token equal
                            // to the one just sent, which would otherwise request the same page
                            // forever.
                            if (next == null || next.equals(token)) {
                                break;
                            }
                            token = next;
                        }
                    }
                    return result;
                });
    }

    /**
     * Reads a member as a string, treating a missing key and a JSON null alike as null.
     */
    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
