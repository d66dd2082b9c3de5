package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class NonLocalizedJsonAdapter(moshi: Moshi) : JsonAdapter<NonLocalized>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "value")

  /**
   * "value" holds a string or null. An explicit null and a missing key both give a NonLocalized
   * whose value is null.
   */
  override fun fromJson(reader: JsonReader): NonLocalized {
    reader.beginObject()
    var value_: String? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          value_ = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NonLocalized(
        value = value_
    )
  }

  /**
   * A null value is passed to the writer as null, and fromJson reads it back as null.
   */
  override fun toJson(writer: JsonWriter, value_: NonLocalized?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("NonLocalized").append(')')
    }
}
