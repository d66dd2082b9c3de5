/*
 * Converts a Text to and from a JSON object with Moshi and uses a bit mask to record which of its
 * three defaulted fields appeared. If all three keys are present, it calls the normal constructor.
 * Otherwise it calls Kotlin's synthetic default-argument constructor, found by reflection and
 * cached, so missing fields take their declared defaults.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

internal class TextJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Text>() {
  private val options: JsonReader.Options = JsonReader.Options.of("before", "after", "highlight")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "before")

  @Volatile
  private var constructorRef: Constructor<Text>? = null

  override fun fromJson(reader: JsonReader): Text? {
    var before: String? = null
    var after: String? = null
    var highlight: String? = null
    // Starts with all bits set. Each known key clears its own bit (bit 0 for before, bit 1 for
    // after, bit 2 for highlight), and a bit that stays set means the default is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          before = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          after = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          highlight = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means all three bits are cleared. If only "before" was present, mask0 stays at
    // 0xfffffffe, so the reflective path runs and after and highlight get their defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      return Text(
          before = before,
          after = after,
          highlight = highlight
      )
    } else {
      // The constructor is cached in a volatile field. Two threads that race may both look it up,
      // and they get the same constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<Text> = constructorRef ?:
          Text::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it
        }
      // The final null fills the marker parameter that only the synthetic constructor has.
      return localConstructor.newInstance(
          before,
          after,
          highlight,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Text?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("before")
    stringAdapter.toJson(writer, value.before)
    writer.name("after")
    stringAdapter.toJson(writer, value.after)
    writer.name("highlight")
    stringAdapter.toJson(writer, value.highlight)
    writer.endObject()
  }

  override fun toString(): String = buildString(23) {
      append("GeneratedJsonAdapter(").append("Text").append(')')
    }
}
