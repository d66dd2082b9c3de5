package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A bookmark collection (label) of a profile. Types: 1 the default "Read later" collection,
 * 2 a label the user made, 3 a collection shared with the user.
 */
public class Collection implements Parcelable {

    public static final int TYPE_DEFAULT = 1;
    public static final int TYPE_OWN = 2;
    public static final int TYPE_SHARED = 3;

    public String id;
    /** Id given to a collection made while offline, until the server gives it an id. */
    public Long offlineId;
    public String name;
    public String title;
    public int type = TYPE_OWN;
    public boolean isPublic;
    public int count;
    /** Number of items, as shown beside the name. */
    public String amount = "";
    public String hashtag;
    /** Row of the collection in the list showing it. */
    public int position;
    /** The item being filed is already in this collection (set by whoever builds the list). */
    public boolean selected;

    public Collection() {
    }

    /** From a label of the collections reply: id, name, title, type, isPublic, count, hashtag. */
    public Collection(JsonObject json) {
        id = string(json, "id");
        name = string(json, "name");
        title = json.has("title") ? string(json, "title") : name;
        if (json.has("type") && !json.get("type").isJsonNull()) {
            type = json.get("type").getAsInt();
        }
        isPublic = json.has("isPublic") && !json.get("isPublic").isJsonNull() && json.get("isPublic").getAsBoolean();
        if (json.has("count") && !json.get("count").isJsonNull()) {
            count = json.get("count").getAsInt();
        }
        amount = String.valueOf(count);
        hashtag = string(json, "hashtag");
        if (json.has("offline_id") && !json.get("offline_id").isJsonNull()) {
            offlineId = json.get("offline_id").getAsLong();
        }
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** The default "Read later" collection. */
    public static Collection createDefault() {
        Collection collection = new Collection();
        collection.id = "readlater";
        collection.name = "Read later";
        collection.title = collection.name;
        collection.type = TYPE_DEFAULT;
        return collection;
    }

    public boolean isDefault() {
        return type == TYPE_DEFAULT;
    }

    /** The default collection can't be renamed or deleted. */
    public boolean isReadOnly() {
        return isDefault();
    }

    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeValue(offlineId);
        out.writeString(name);
        out.writeString(title);
        out.writeInt(type);
        out.writeInt(isPublic ? 1 : 0);
        out.writeInt(count);
        out.writeString(amount);
        out.writeString(hashtag);
        out.writeInt(position);
    }

    public static final Parcelable.Creator<Collection> CREATOR = new Parcelable.Creator<Collection>() {
        @Override
        public Collection createFromParcel(Parcel in) {
            Collection collection = new Collection();
            collection.id = in.readString();
            collection.offlineId = (Long) in.readValue(Long.class.getClassLoader());
            collection.name = in.readString();
            collection.title = in.readString();
            collection.type = in.readInt();
            collection.isPublic = in.readInt() != 0;
            collection.count = in.readInt();
            collection.amount = in.readString();
            collection.hashtag = in.readString();
            collection.position = in.readInt();
            return collection;
        }

        @Override
        public Collection[] newArray(int size) {
            return new Collection[size];
        }
    };
}
