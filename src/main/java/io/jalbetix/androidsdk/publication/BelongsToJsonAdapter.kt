/*
 * Reads and writes BelongsTo as a JSON object with series and collection keys, passing each
 * contributor list to a single adapter obtained from Moshi. fromJson stores matched fields in
 * locals and skips unknown keys, then builds the object. toJson writes both keys in a fixed order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BelongsToJsonAdapter(moshi: Moshi) : JsonAdapter<BelongsTo>() {
    /**
     * selectName returns indices in this order, so 0 is series and 1 is collection in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("series", "collection")
    /**
     * One List<Contributor> adapter serves both fields, since they share a type.
     */
    private val contributorListAdapter: JsonAdapter<List<Contributor>> = moshi.adapter<List<Contributor>>(
        Types.newParameterizedType(
            List::class.java, Contributor::class.java
        ), emptySet(), "series"
    )

    override fun toString(): String = "GeneratedJsonAdapter(BelongsTo)"

    override fun fromJson(reader: JsonReader): BelongsTo {
        // Absent keys leave these null, so an empty object {} yields BelongsTo(null, null).
        var series: List<Contributor>? = null
        var collection: List<Contributor>? = null
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> series = contributorListAdapter.fromJson(reader)
                1 -> collection = contributorListAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result = BelongsTo(
            series = series,
            collection = collection
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value: BelongsTo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("series")
        contributorListAdapter.toJson(writer, value.series)
        writer.name("collection")
        contributorListAdapter.toJson(writer, value.collection)
        writer.endObject()
    }
}
