/*
 * Converts FeaturedContentHotSpotResponse to and from JSON objects with the keys items and meta.
 * The constructor builds one delegate adapter per field from the given Moshi instance. fromJson
 * walks the object's names, hands each known value to its delegate, skips the rest, and then
 * builds the response. toJson writes both keys in a fixed order through the same delegates.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Objects

class FeaturedContentHotSpotResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FeaturedContentHotSpotResponse>() {
    /**
     * The index order here must match the when branches in fromJson: 0 is items and 1 is meta.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "meta")
    private val nullableListOfFeaturedContentAdapter: JsonAdapter<List<FeaturedContent>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, FeaturedContent::class.java), emptySet(), "items")
    private val nullableMetaAdapter: JsonAdapter<FeaturedContentHotSpotResponse.Meta?> =
        moshi.adapter(FeaturedContentHotSpotResponse.Meta::class.java, emptySet(), "meta")
    override fun toString(): String {
        return "GeneratedJsonAdapter(FeaturedContentHotSpotResponse)"
    }

    override fun fromJson(reader: JsonReader): FeaturedContentHotSpotResponse? {
        var items: List<FeaturedContent>? = null
        var meta: FeaturedContentHotSpotResponse.Meta? = null
        reader.beginObject()
        // A key that is absent leaves its field null, and a key that appears twice keeps the later
        // value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val value = nullableListOfFeaturedContentAdapter.fromJson(reader)
                    items = value
                }
                1 -> meta = nullableMetaAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return FeaturedContentHotSpotResponse(
            items,
            meta
        )
    }

    override fun toJson(writer: JsonWriter, response: FeaturedContentHotSpotResponse?) {
        // A null response throws here instead of being written as a JSON null.
        Objects.requireNonNull(response, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("items")
        nullableListOfFeaturedContentAdapter.toJson(writer, response!!.items)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, response.meta)
        writer.endObject()
    }
}
