/*
 * Models one home feed section, built from a section JSON object, from an article tag's Extra, or
 * from a bare section name, and passed between screens as a Parcelable. The JSON constructor fills
 * the text fields through a fallback chain. The two tag constructors instead give one name to
 * title, name, tag and color, with type 6. Equality and hashing look only at id, type and title,
 * so sections that differ in the other fields count as the same.
 */
package com.evsanor.pressreader.android.reading.nativeflow.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

import app.article.Extra;

/**
 * A section of the home feed (the "section" object of a feed item: id, type, title, ...).
 * Types: 0 top news, 4 readers' choice, 6 tag section (id/name = the tag), 7 collection ("c_42").
 */
public class HomeFeedSection implements Parcelable {
    /** Type of a section opened from an article tag. */
    private static final int TYPE_TAG = 6;

    public String id;
    public int type;
    public String title;
    public String subtitle;
    public String name;
    public String tag;
    public String color;
    public String locale;
    public Integer sortOrder;

    public HomeFeedSection(JsonObject json) {
        id = string(json, "id");
        // A missing or JSON-null type becomes -1, which matches none of the listed section types.
        type = json.has("type") && !json.get("type").isJsonNull() ? json.get("type").getAsInt() : -1;
        title = string(json, "title");
        subtitle = string(json, "subtitle");
        // json.has is true even for a key holding JSON null, so {"name": null} gives a null name;
        // only an absent key falls back. With only "title": "Sports" present, name, tag and color
        // all become "Sports" down the chain.
        name = json.has("name") ? string(json, "name") : title;
        tag = json.has("tag") ? string(json, "tag") : name;
        color = json.has("color") ? string(json, "color") : tag;
        locale = string(json, "locale");
        // An absent or null sortOrder stays null rather than 0, so "no order" can be told apart
        // from order 0.
        sortOrder = json.has("sortOrder") && !json.get("sortOrder").isJsonNull() ? json.get("sortOrder").getAsInt() : null;
    }

    /** The section of an article tag. */
    public HomeFeedSection(Extra extra) {
        // The Extra's id is turned into text, so a numeric id 42 becomes the id "42".
        this(String.valueOf(extra.id), extra.name);
    }

    /** A tag section named by its tag (e.g. the section name of a page). */
    public HomeFeedSection(String sectionName) {
        this(sectionName, sectionName);
    }

    /**
     * subtitle, locale and sortOrder stay null for tag sections.
     */
    private HomeFeedSection(String id, String name) {
        this.id = id;
        this.type = TYPE_TAG;
        this.title = name;
        this.name = name;
        this.tag = name;
        this.color = name;
    }

    protected HomeFeedSection(Parcel in) {
        id = in.readString();
        type = in.readInt();
        title = in.readString();
        subtitle = in.readString();
        name = in.readString();
        tag = in.readString();
        color = in.readString();
        locale = in.readString();
        // Reads the presence flag first and the value only when the flag is 1; the read order must
        // match writeToParcel exactly, since a Parcel holds no field names.
        sortOrder = in.readInt() == 1 ? in.readInt() : null;
    }

    private static String string(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** True when the section has no title to show. */
    public boolean isEmpty() {
        // TextUtils.isEmpty treats both null and "" as empty.
        return TextUtils.isEmpty(title);
    }

    public boolean hasTitle() {
        return !isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeFeedSection)) return false;
        HomeFeedSection s = (HomeFeedSection) o;
        // name, tag, color, subtitle, locale and sortOrder are ignored here; hashCode uses the
        // same three fields so that equal sections always hash alike.
        return type == s.type && Objects.equals(id, s.id) && Objects.equals(title, s.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(name);
        dest.writeString(tag);
        dest.writeString(color);
        dest.writeString(locale);
        // A null Integer can't go through writeInt, so a 1 flag followed by the value, or a lone
        // 0, is written.
        dest.writeInt(sortOrder != null ? 1 : 0);
        if (sortOrder != null) dest.writeInt(sortOrder);
    }

    public static final Creator<HomeFeedSection> CREATOR = new Creator<HomeFeedSection>() {
        @Override
        public HomeFeedSection createFromParcel(Parcel in) {
            return new HomeFeedSection(in);
        }

        @Override
        public HomeFeedSection[] newArray(int size) {
            return new HomeFeedSection[size];
        }
    };
}
