/*
 * Converts Document.Format to and from a JSON object with four optional fields. fromJson reads
 * names in any order through a fixed option list, skips unknown names and lets a repeated name
 * overwrite the earlier value. It then builds the Format even if every field was absent, since all
 * four are nullable. toJson writes the fields in declaration order.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class Document_FormatJsonAdapter(moshi: Moshi) : JsonAdapter<Document.Format>() {
    /**
     * Positions 0 to 3 match the when branches in fromJson; reordering one without the other would
     * put values into the wrong field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("contentType", "contentId", "contentLength", "pages")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, Util.NO_ANNOTATIONS, "contentType")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, Util.NO_ANNOTATIONS, "contentLength")
    /**
     * Pages are decoded as a List whose element adapter Moshi resolves for Document.Format.Page.
     */
    private val nullableListOfNullablePageAdapter: JsonAdapter<List<Document.Format.Page>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Document.Format.Page::class.java), Util.NO_ANNOTATIONS, "pages")

    override fun toString(): String = "GeneratedJsonAdapter(Document.Format)"

    override fun fromJson(reader: JsonReader): Document.Format {
        reader.beginObject()
        var stringValue: String? = null
        var nullableStringValue: String? = null
        var nullableIntValue: Int? = null
        var nullableListOfNullablePageValue: List<Document.Format.Page>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Although the local is named stringValue, it holds the nullable contentType
                    // with no null check, so an explicit JSON null and an absent name both leave
                    // contentType null.
                    stringValue = nullableStringAdapter.fromJson(reader)
                }
                1 -> {
                    nullableStringValue = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    nullableIntValue = nullableIntAdapter.fromJson(reader)
                }
                3 -> {
                    nullableListOfNullablePageValue = nullableListOfNullablePageAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // No field is required here. For example, {"contentId":"c1","extra":1} yields contentType
        // null, contentId "c1", contentLength null and pages null, because the extra name is
        // skipped.
        return Document.Format(
            contentType = stringValue,
            contentId = nullableStringValue,
            contentLength = nullableIntValue,
            pages = nullableListOfNullablePageValue
        )
    }

    override fun toJson(writer: JsonWriter, value_: Document.Format?) {
        // Null is refused rather than written as JSON null; nullable positions need the nullSafe
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("contentType")
        nullableStringAdapter.toJson(writer, value_.contentType)
        writer.name("contentId")
        nullableStringAdapter.toJson(writer, value_.contentId)
        writer.name("contentLength")
        nullableIntAdapter.toJson(writer, value_.contentLength)
        writer.name("pages")
        nullableListOfNullablePageAdapter.toJson(writer, value_.pages)
        writer.endObject()
    }
}
