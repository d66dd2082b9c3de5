/*
 * Converts Document.Thumbnail to and from JSON; all three of its fields are optional. fromJson
 * never throws for missing or null keys. Each field starts as null and stays null unless the
 * object supplies a value, so {} yields a Thumbnail with every field null.
 */
package com.evsanor.pressreader.android.publications.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import com.squareup.moshi.internal.Util

// Document.Thumbnail 的 Moshi JSON 适配器。
class Document_ThumbnailJsonAdapter(moshi: Moshi) :
    JsonAdapter<Document.Thumbnail>() {
    private val options: JsonReader.Options = JsonReader.Options.of("width", "height", "imageId")

    /**
     * The boxed Int type makes Moshi return an adapter that accepts JSON null; width and height
     * share it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, Util.NO_ANNOTATIONS,"width")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, Util.NO_ANNOTATIONS,"imageId")

    override fun toString(): String = "GeneratedJsonAdapter(Document.Thumbnail)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Document.Thumbnail {
        var width: Int? = null
        var height: Int? = null
        var imageId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A later duplicate key replaces the earlier value, even with null.
                0 -> width = nullableIntAdapter.fromJson(reader)
                1 -> height = nullableIntAdapter.fromJson(reader)
                2 -> imageId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // 跳过尚未知名或未处理的名称
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Document.Thumbnail(width = width, height = height, imageId = imageId)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: Document.Thumbnail?) {
        // Even when every field is null, the object is still written, and the writer's
        // serializeNulls setting decides whether each null field is kept or dropped.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("width")
        nullableIntAdapter.toJson(writer, value_.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value_.height)
        writer.name("imageId")
        nullableStringAdapter.toJson(writer, value_.imageId)
        writer.endObject()
    }
}
