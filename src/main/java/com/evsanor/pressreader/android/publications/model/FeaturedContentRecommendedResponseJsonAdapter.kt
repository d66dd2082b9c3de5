/*
 * Reads and writes FeaturedContentRecommendedResponse as a JSON object keyed by items and meta. At
 * construction each field gets its own delegate adapter from Moshi. The list adapter is typed to
 * FeaturedContentPublication elements, not to any featured content. fromJson matches names against
 * the options table, delegates the known values, discards unknown ones and constructs the
 * response. toJson emits items and then meta.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.Objects

class FeaturedContentRecommendedResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FeaturedContentRecommendedResponse>() {
    /**
     * Positions in this table are the numbers that selectName returns, so reordering the strings
     * would swap which branch handles each key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("items", "meta")
    private val nullableListOfFeaturedContentPublicationAdapter: JsonAdapter<List<FeaturedContent.FeaturedContentPublication>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, FeaturedContent.FeaturedContentPublication::class.java),
            emptySet(),
            "items"
        )
    private val nullableMetaAdapter: JsonAdapter<FeaturedContentRecommendedResponse.Meta?> =
        moshi.adapter(FeaturedContentRecommendedResponse.Meta::class.java, emptySet(), "meta")
    override fun toString(): String {
        return "GeneratedJsonAdapter(FeaturedContentRecommendedResponse)"
    }

    override fun fromJson(reader: JsonReader): FeaturedContentRecommendedResponse? {
        var items: List<FeaturedContent.FeaturedContentPublication>? = null
        var meta: FeaturedContentRecommendedResponse.Meta? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name must be consumed along with its whole value, nested
                    // objects included, before the next hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val value = nullableListOfFeaturedContentPublicationAdapter.fromJson(reader)
                    items = value
                }
                1 -> meta = nullableMetaAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return FeaturedContentRecommendedResponse(
            items,
            meta
        )
    }

    override fun toJson(writer: JsonWriter, response: FeaturedContentRecommendedResponse?) {
        // Fails fast on a null response, which is also why the non-null assertion below cannot
        // throw.
        Objects.requireNonNull(response, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("items")
        nullableListOfFeaturedContentPublicationAdapter.toJson(writer, response!!.items)
        writer.name("meta")
        nullableMetaAdapter.toJson(writer, response.meta)
        writer.endObject()
    }
}
