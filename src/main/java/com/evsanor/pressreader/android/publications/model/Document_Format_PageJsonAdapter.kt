/*
 * Converts Document.Format.Page to and from JSON, mixing required and optional fields. pageNumber,
 * width and height must be present as non-null integers. imageId and elements may be absent or
 * null, and then stay null in the Page. toJson always emits all five names in a fixed order.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import com.squareup.moshi.internal.Util

// Document.Format.Page 的 Moshi JSON 适配器。
class Document_Format_PageJsonAdapter(moshi: Moshi) :
    JsonAdapter<Document.Format.Page>() {
    /**
     * Index order here drives the when in fromJson: 0 pageNumber, 1 width, 2 height, 3 imageId, 4
     * elements.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pageNumber", "width", "height",
        "imageId", "elements")

    /**
     * A primitive int adapter shared by pageNumber, width and height; a fractional value such as
     * 1.5, or one outside the int range, fails to read.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, Util.NO_ANNOTATIONS,"pageNumber")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, Util.NO_ANNOTATIONS,"imageId")

    /**
     * Each list item is decoded by the adapter Moshi resolves for Document.Format.Element.
     */
    private val nullableListOfElementAdapter: JsonAdapter<List<Document.Format.Element>?> = moshi.adapter(Types.newParameterizedType(List::class.java, Document.Format.Element::class.java), Util.NO_ANNOTATIONS,"elements")

    override fun toString(): String = "GeneratedJsonAdapter(Document.Format.Page)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Document.Format.Page {
        var pageNumber: Int? = null
        var width: Int? = null
        var height: Int? = null
        var imageId: String? = null
        var elements: List<Document.Format.Element>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> pageNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageNumber", "pageNumber", reader)
                1 -> width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                2 -> height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                // There is no null check here: a JSON null sets imageId back to null, even if an
                // earlier duplicate key gave it a value.
                3 -> imageId = nullableStringAdapter.fromJson(reader)
                4 -> elements = nullableListOfElementAdapter.fromJson(reader)
                -1 -> {
                    // 跳过尚未知名或未处理的名称
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the three integer fields can throw for absence; for example
        // {"pageNumber":3,"width":800,"height":1200} yields a Page whose imageId and elements are
        // null.
        return Document.Format.Page(pageNumber = pageNumber ?: throw Util.missingProperty("pageNumber", "pageNumber", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            imageId = imageId,
            elements = elements)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Document.Format.Page?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("pageNumber")
        intAdapter.toJson(writer, value_.pageNumber)
        writer.name("width")
        intAdapter.toJson(writer, value_.width)
        writer.name("height")
        intAdapter.toJson(writer, value_.height)
        writer.name("imageId")
        // When imageId or elements is null, the name is still written first, and the writer's
        // serializeNulls setting decides whether the pair appears in the output.
        nullableStringAdapter.toJson(writer, value_.imageId)
        writer.name("elements")
        nullableListOfElementAdapter.toJson(writer, value_.elements)
        writer.endObject()
    }
}
