package sources;

import com.google.gson.JsonElement;

import ci.CollectionsStore;
import io.reactivex.functions.Function;

/**
 * The step after the own collections were loaded from the server: writes them to the store's
 * "collections_cache" entry (the copy read offline) and passes them on unchanged. kind is the
 * step number the profile load gives it (3).
 */
public final class CollectionMapper implements Function<JsonElement, JsonElement> {
    public final CollectionsStore store;
    public final int kind;

    public CollectionMapper(CollectionsStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public JsonElement apply(JsonElement collections) throws Exception {
        store.writeCache(collections, "collections_cache");
        return collections;
    }
}
