/*
 * Searches personalization tags and converts tag JSON into Interest objects. searchTags sends the
 * query with offset and limit, then maps the reply's items array through parseTags. parseTags is
 * the shared converter, also called by RecommendedTagsMapper and TagArrayMapper. Entries without a
 * positive id and a displayName are dropped, so a reply can yield fewer tags than it lists.
 */
package app.catalog.remote;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.model.Interest;

import io.reactivex.functions.Function;

import androidx.paging.PagingConfig;

import json.JsonUtils;

import io.reactivex.Single;

public final class TagRepository {
    /**
     * Only pageSize is read from it, sent as the limit.
     */
    public final PagingConfig apiClient;

    public TagRepository(PagingConfig apiClient) {
        this.apiClient = apiClient;
    }

    /**
     * page is sent unchanged as offset. A reply that is not an object, or has no items key, maps
     * to an empty list.
     */
    public final Single<List<Interest>> searchTags(Service service, String query, int page) {
        Intrinsics.checkNotNullParameter(service, "service");
        Intrinsics.checkNotNullParameter(query, "query");
        ApiRequest request = new ApiRequest(service, "personalization/v1/tags/search");
        request.uriBuilder.appendQueryParameter("query", query);
        request.uriBuilder.appendQueryParameter("offset", String.valueOf(page));
        request.uriBuilder.appendQueryParameter("limit", String.valueOf(apiClient.pageSize));
        return request.execute().map(new Function() {
            @Override
            public Object apply(Object input) {
                JsonElement result = (JsonElement) input;
                Intrinsics.checkNotNullParameter(result, "result");
                List out = new ArrayList();
                if (result.isJsonObject()) {
                    JsonObject obj = result.getAsJsonObject();
                    if (obj.has("items")) {
                        JsonElement e = obj.get("items");
                        Intrinsics.checkNotNullExpressionValue(e, "obj.get(\"items\")");
                        // If items is present but not an array, this throws and the Single errors.
                        JsonArray arr = e.getAsJsonArray();
                        TagRepository tagRepository = TagRepository.this;
                        Intrinsics.checkNotNullExpressionValue(arr, "arr");
                        TagRepository.parseTags(tagRepository, arr, out);
                    }
                }
                return out;
            }
        });
    }

    /**
     * Appends to the caller's list instead of returning one, and never reads repository. Elements
     * that are not objects are skipped.
     */
    public static final void parseTags(TagRepository repository, JsonArray arr, List out) {
        Iterator it = arr.iterator();
        while (it.hasNext()) {
            Interest tag;
            JsonElement json = (JsonElement) it.next();
            Intrinsics.checkNotNullExpressionValue(json, "json");
            if (json.isJsonObject()) {
                JsonElement jsonElement = json;
                JsonObject obj = jsonElement.getAsJsonObject();
                Intrinsics.checkNotNullExpressionValue(obj, "json.asJsonObject");
                // The -1 fallback can never pass the id > 0 test below. Example: id 0 is dropped,
                // while id 7 with a displayName is kept, and its description and imageId fall back
                // to null when absent.
                int id = JsonUtils.getIntOrDefault(obj, "id", -1);
                String name = JsonUtils.getString(obj, "displayName", null);
                if (id > 0 && name != null) {
                    tag = new Interest(id, name, JsonUtils.getString(obj, "description", null), JsonUtils.getString(obj, "imageId", null));
                } else {
                    tag = null;
                }
                if (tag != null) {
                    out.add(tag);
                }
            }
        }
    }
}
