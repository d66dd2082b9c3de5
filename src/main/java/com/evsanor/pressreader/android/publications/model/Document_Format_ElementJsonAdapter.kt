/*
 * Converts Document.Format.Element to and from a JSON object holding two strings and a list of
 * areas. fromJson gathers the three keys in any order and skips unknown ones. It requires all
 * three to be present and non-null before it constructs the Element. The areas list is handed to
 * whatever adapter Moshi resolves for a list of Document.Format.Area.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import com.squareup.moshi.internal.Util

// Document.Format.Element 的 Moshi JSON 适配器。
class Document_Format_ElementJsonAdapter(moshi: Moshi) :
    JsonAdapter<Document.Format.Element>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "type", "areas")

    /**
     * Shared by url and type; the "url" label only appears in lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, Util.NO_ANNOTATIONS,"url")

    /**
     * Built with Types.newParameterizedType so that Moshi sees List<Area> rather than a raw List.
     */
    private val listOfAreaAdapter: JsonAdapter<List<Document.Format.Area>> = moshi.adapter(Types.newParameterizedType(List::class.java, Document.Format.Area::class.java), Util.NO_ANNOTATIONS,"areas")

    override fun toString(): String = "GeneratedJsonAdapter(Document.Format.Element)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Document.Format.Element {
        var url: String? = null
        var type: String? = null
        var areas: List<Document.Format.Area>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // An empty array is accepted, since only null is rejected; a null areas value
                // throws unexpectedNull.
                2 -> areas = listOfAreaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("areas", "areas", reader)
                -1 -> {
                    // 跳过尚未知名或未处理的名称
                    reader.skipName()
                    // Both skip calls are needed: skipName consumes the unmatched key, and
                    // skipValue consumes its whole value, including nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Document.Format.Element(url = url ?: throw Util.missingProperty("url", "url", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            areas = areas ?: throw Util.missingProperty("areas", "areas", reader))
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Document.Format.Element?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("areas")
        listOfAreaAdapter.toJson(writer, value_.areas)
        writer.endObject()
    }
}
