/*
 * Converts between a JSON object with the required keys "href" and "textLength" and a
 * ProcessedResource. fromJson matches keys by their index in options, so its when branches have to
 * follow that list's order. Other keys are skipped, and toJson writes both keys in the same order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class ProcessedResourceJsonAdapter(moshi: Moshi) : JsonAdapter<ProcessedResource>() {
  private val options: JsonReader.Options = JsonReader.Options.of("href", "textLength")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "href")

  private val integerAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "textLength")

  /**
   * Throws JsonDataException for an explicit null on either key as soon as it is read, and for a
   * key that never appears once endObject has run. With duplicate keys the last value wins:
   * textLength 3 then 7 gives 7.
   */
  override fun fromJson(reader: JsonReader): ProcessedResource {
    reader.beginObject()
    var href: String? = null
    var textLength: Int? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          href = stringAdapter.fromJson(reader) ?: throw unexpectedNull("href", "href", reader)
        }
        1 -> {
          textLength = integerAdapter.fromJson(reader) ?:
              throw unexpectedNull("textLength", "textLength", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProcessedResource(
        href = href ?: throw missingProperty("href", "href", reader),
        textLength = textLength ?: throw missingProperty("textLength", "textLength", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ProcessedResource?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("href")
    stringAdapter.toJson(writer, value_.href)
    writer.name("textLength")
    integerAdapter.toJson(writer, value_.textLength)
    writer.endObject()
  }

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ProcessedResource").append(')')
    }
}
