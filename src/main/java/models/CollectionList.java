package models;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * The bookmark collections of a profile, as the collections reply lists them, with the profile
 * they belong to.
 */
public class CollectionList extends ArrayList<Collection> {
    /** Number of collections the profile has (the list may hold fewer). */
    public int totalCount;
    public String profileId;

    public CollectionList(int initialCapacity, int totalCount) {
        super(initialCapacity);
        this.totalCount = totalCount;
    }

    public CollectionList(java.util.Collection<? extends Collection> collections) {
        super(collections);
        this.totalCount = collections.size();
    }

    /**
     * From the collections array; withDefault puts the "Read later" collection first when the
     * reply has no default one.
     */
    public static CollectionList fromJsonArray(JsonArray array, boolean withDefault) {
        CollectionList list = new CollectionList(array.size() + 1, array.size());
        for (JsonElement element : array) {
            if (element != null && element.isJsonObject()) {
                list.add(new Collection(element.getAsJsonObject()));
            }
        }
        if (withDefault) {
            boolean hasDefault = false;
            for (Collection collection : list) {
                hasDefault |= collection.isDefault();
            }
            if (!hasDefault) {
                list.add(0, Collection.createDefault());
            }
        }
        return list;
    }
}
