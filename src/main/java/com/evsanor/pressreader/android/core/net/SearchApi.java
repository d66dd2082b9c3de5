/*
 * Sends the query and limit as query parameters of a GET on the current service and turns the JSON
 * reply into suggestion items through parse. Parse accepts either a bare array or an object
 * holding "items", and drops any entry without usable text.
 */
package com.evsanor.pressreader.android.core.net;

import app.catalog5.ServiceProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * Search suggestions for the text typed so far: GET search/suggestions?query=&limit= of the current
 * service, answered by {"items": ["text", ...]} (an item may also be an object with "value" or "text").
 */
public final class SearchApi {
    private SearchApi() {
    }

    public static Single<List<IssueResponse.Item>> search(String query, int limit) {
        ApiRequest request = new ApiRequest(ServiceProvider.getService("SearchApi.search"), "search/suggestions");
        request.uriBuilder.appendQueryParameter("query", query);
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(limit));
        return request.execute().map(SearchApi::parse);
    }

    /**
     * Any other reply shape, such as an object without "items", gives an empty list rather than an
     * error.
     */
    static List<IssueResponse.Item> parse(JsonElement result) {
        List<IssueResponse.Item> out = new ArrayList<>();
        JsonArray items = null;
        if (result.isJsonArray()) {
            items = result.getAsJsonArray();
        } else if (result.isJsonObject() && result.getAsJsonObject().has("items")) {
            items = result.getAsJsonObject().getAsJsonArray("items");
        }
        if (items == null) {
            return out;
        }
        for (JsonElement item : items) {
            String value = null;
            if (item.isJsonPrimitive()) {
                value = item.getAsString();
            } else if (item.isJsonObject()) {
                JsonObject obj = item.getAsJsonObject();
                // A present "value" wins even when it is JSON null; then v is not a primitive and
                // "text" is not tried. A number such as 42 comes back as the string "42".
                JsonElement v = obj.has("value") ? obj.get("value") : obj.get("text");
                if (v != null && v.isJsonPrimitive()) {
                    value = v.getAsString();
                }
            }
            if (value != null && !value.isEmpty()) {
                out.add(new IssueResponse.Item(value));
            }
        }
        return out;
    }
}
