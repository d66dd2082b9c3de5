/*
 * Converts Document.Format.Area to and from a JSON object with four numeric keys. fromJson
 * collects each key into a local nullable slot and builds the Area only after the object closes,
 * so key order in the JSON does not matter. toJson writes the same four keys in a fixed order.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import com.squareup.moshi.internal.Util

// Document.Format.Area 的 Moshi JSON 适配器。
class Document_Format_AreaJsonAdapter(moshi: Moshi) :
    JsonAdapter<Document.Format.Area>() {
    /**
     * The position of each name here is the index selectName returns, so it must match the when
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height")

    /**
     * One double adapter serves all four fields; the "x" argument only labels errors from the
     * adapter lookup.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, Util.NO_ANNOTATIONS,"x")

    override fun toString(): String = "GeneratedJsonAdapter(Document.Format.Area)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Document.Format.Area {
        var x: Double? = null
        var y: Double? = null
        var width: Double? = null
        var height: Double? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected for every field, and a repeated key overwrites the
                // earlier value.
                0 -> x = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                1 -> y = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                2 -> width = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                3 -> height = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                -1 -> {
                    // 跳过尚未知名或未处理的名称
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key absent from the object fails here; for example {"x":1,"y":2,"width":3} throws a
        // missing-property error for height.
        return Document.Format.Area(x= x ?: throw Util.missingProperty("x", "x", reader), y = y ?: throw Util.missingProperty("y", "y", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader), height = height ?: throw Util.missingProperty("height", "height", reader))
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Document.Format.Area?) {
        // Callers that need null support must wrap this adapter with nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("x")
        doubleAdapter.toJson(writer, value_.x)
        writer.name("y")
        doubleAdapter.toJson(writer, value_.y)
        writer.name("width")
        doubleAdapter.toJson(writer, value_.width)
        writer.name("height")
        doubleAdapter.toJson(writer, value_.height)
        writer.endObject()
    }
}
