/*
 * Converts Document to and from a JSON object. fromJson walks the object's names once, in any
 * order, matches each against a fixed option list and hands the value to a per-type adapter
 * fetched from Moshi at construction; unknown names are skipped. Once the object closes it builds
 * the Document, and fails if id or title never appeared. toJson writes all seven fields in a fixed
 * order, and whether null values appear in the output depends on the writer's serializeNulls
 * setting.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtils
import com.squareup.moshi.internal.Util

class DocumentJsonAdapter(moshi: Moshi) : JsonAdapter<Document>() {
    /**
     * selectName returns a position in this list, and the when branches in fromJson match on those
     * positions, so this order and the branches must stay in step; a name not in the list gives
     * -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "language", "readingDirection", "ownerId", "thumbnail", "formats")
    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, Util.NO_ANNOTATIONS, "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, Util.NO_ANNOTATIONS, "title")
    /**
     * One nullable String adapter serves both language and readingDirection; the third argument
     * only names the property in Moshi's error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, Util.NO_ANNOTATIONS, "language")
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, Util.NO_ANNOTATIONS, "ownerId")
    private val nullableThumbnailAdapter: JsonAdapter<Document.Thumbnail?> = moshi.adapter(Document.Thumbnail::class.java, Util.NO_ANNOTATIONS, "thumbnail")
    private val nullableListOfNullableFormatAdapter: JsonAdapter<List<Document.Format>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Document.Format::class.java), Util.NO_ANNOTATIONS, "formats")

    override fun toString(): String = "GeneratedJsonAdapter(Document)"

    override fun fromJson(reader: JsonReader): Document {
        reader.beginObject()
        // Each local stays null until its name is read, and a repeated name overwrites the earlier
        // value.
        var anyValue: Any? = null
        var stringValue: String? = null
        var nullableStringValue: String? = null
        var nullableStringValue2: String? = null
        var nullableIntValue: Int? = null
        var nullableThumbnailValue: Document.Thumbnail? = null
        var nullableListOfNullableFormatValue: List<Document.Format>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // The value is skipped whole, whether scalar, array or object, so unknown
                    // fields never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    anyValue = anyAdapter.fromJson(reader)
                    // An explicit JSON null for id or title fails here, at the reader's current
                    // path, instead of later as a missing property.
                    if (anyValue == null) throw JsonUtils.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    stringValue = stringAdapter.fromJson(reader)
                    if (stringValue == null) throw JsonUtils.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    nullableStringValue = nullableStringAdapter.fromJson(reader)
                }
                3 -> {
                    nullableStringValue2 = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    nullableIntValue = nullableIntAdapter.fromJson(reader)
                }
                5 -> {
                    nullableThumbnailValue = nullableThumbnailAdapter.fromJson(reader)
                }
                6 -> {
                    nullableListOfNullableFormatValue = nullableListOfNullableFormatAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // A name that never appeared leaves its local null: for id and title that throws
        // missingProperty, while the five optional fields stay null. For example, {"title":"A"}
        // fails on id, and {"id":7,"title":"A"} yields id 7.0 with null language, thumbnail and
        // formats.
        return Document(
            id = anyValue ?: throw JsonUtils.missingProperty("id", "id", reader),
            title = stringValue ?: throw JsonUtils.missingProperty("title", "title", reader),
            language = nullableStringValue,
            readingDirection = nullableStringValue2,
            ownerId = nullableIntValue,
            thumbnail = nullableThumbnailValue,
            formats = nullableListOfNullableFormatValue
        )
    }

    override fun toJson(writer: JsonWriter, value_: Document?) {
        // Null is refused rather than written as JSON null, so positions that may hold a null
        // Document need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        // The Any adapter picks the JSON encoding from the runtime type of id, so a Double read
        // earlier is written back as a number.
        anyAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("language")
        nullableStringAdapter.toJson(writer, value_.language)
        writer.name("readingDirection")
        nullableStringAdapter.toJson(writer, value_.readingDirection)
        writer.name("ownerId")
        nullableIntAdapter.toJson(writer, value_.ownerId)
        writer.name("thumbnail")
        nullableThumbnailAdapter.toJson(writer, value_.thumbnail)
        writer.name("formats")
        nullableListOfNullableFormatAdapter.toJson(writer, value_.formats)
        writer.endObject()
    }
}
