/*
 * Converts Publication records to and from JSON objects with six keys, each required and non-null.
 * Reading matches each key against a precomputed option table and fills nullable locals. It builds
 * the record only after the object closes, so keys may come in any order and unknown keys are
 * ignored. Writing emits the six keys in a fixed order through the shared string and string-list
 * adapters.
 */
package com.evsanor.pressreader.android.core.catalog

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtils

@kotlin.Suppress("unused", "DEPRECATION")
class CustomCatalogXmlLoader_PublicationJsonAdapter(moshi: Moshi) : JsonAdapter<CustomCatalogXmlLoader.Publication>() {
    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for
     * "cid" through 5 for "nightEdition".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cid", "tag", "categories",
            "supplements", "editions", "nightEdition")

    /**
     * A single String adapter is shared by cid, tag and nightEdition.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, kotlin.collections.emptySet(),
            "cid")

    /**
     * Shared by categories, supplements and editions, and looked up as the parameterized type
     * List<String>.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "categories")

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("CustomCatalogXmlLoader.Publication").append(')')
    }

    override fun fromJson(reader: JsonReader): CustomCatalogXmlLoader.Publication {
        reader.beginObject()

        var cid: String? = null

        var tag: String? = null

        var categories: List<String>? = null

        var supplements: List<String>? = null

        var editions: List<String>? = null

        var nightEdition: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a present key fails at once with unexpectedNull,
                // instead of being treated as a missing key.
                0 -> cid = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("cid", "cid",
                reader)

                1 -> tag = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("tag", "tag",
                reader)

                2 -> categories = listOfStringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("categories",
                        "categories", reader)

                3 -> supplements = listOfStringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("supplements",
                "supplements", reader)
                4 -> editions = listOfStringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("editions", "editions",
                reader)

                5 -> nightEdition = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("nightEdition",
                "nightEdition", reader)
            }
        }
        reader.endObject()
        // Any key that never appeared leaves its local null and raises missingProperty. For
        // example, an object lacking "tag" fails here even if the other five keys are valid. A
        // repeated key keeps its last value.
        return CustomCatalogXmlLoader.Publication(
                cid = cid ?: throw JsonUtils.missingProperty("cid", "cid", reader),
                tag = tag ?: throw JsonUtils.missingProperty("tag", "tag", reader),
                categories = categories ?: throw JsonUtils.missingProperty("categories", "categories", reader),
                supplements = supplements ?: throw JsonUtils.missingProperty("supplements", "supplements", reader),
                editions = editions ?: throw JsonUtils.missingProperty("editions", "editions", reader),
                nightEdition = nightEdition ?: throw JsonUtils.missingProperty("nightEdition", "nightEdition", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: CustomCatalogXmlLoader.Publication?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as the options table, whatever order they were read
        // in.
        writer.beginObject()
        writer.name("cid")
        stringAdapter.toJson(writer, value_.cid)
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("categories")
        listOfStringAdapter.toJson(writer, value_.categories)
        writer.name("supplements")
        listOfStringAdapter.toJson(writer, value_.supplements)
        writer.name("editions")
        listOfStringAdapter.toJson(writer, value_.editions)
        writer.name("nightEdition")
        stringAdapter.toJson(writer, value_.nightEdition)
        writer.endObject()
    }
}
