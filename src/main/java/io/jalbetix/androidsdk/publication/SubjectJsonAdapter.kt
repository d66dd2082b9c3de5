/*
 * Reads and writes a Subject as a JSON object with Moshi. fromJson matches keys against options,
 * decodes each value with its field's adapter and builds the Subject after the object closes,
 * while toJson writes all five keys in constructor order. Only name is required; sortAs, code,
 * scheme and links may be absent or null, and unknown keys are skipped.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import text.Text

internal class SubjectJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Subject>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "sortAs", "code",
      "scheme", "links")

  private val nameAdapter: JsonAdapter<Text?> = moshi.adapter(Text::class.java, emptySet(),
      "name")

  /**
   * One nullable String adapter serves sortAs, code and scheme.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "sortAs")

  private val linksAdapter: JsonAdapter<List<Link>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(),
      "links")

  override fun fromJson(reader: JsonReader): Subject? {
    var name: Text? = null
    var sortAs: String? = null
    var code: String? = null
    var scheme: String? = null
    var links: List<Link>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null name fails here, while an absent name fails after the loop with
        // missingProperty. A repeated key keeps the last value.
        0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> sortAs = stringAdapter.fromJson(reader)
        2 -> code = stringAdapter.fromJson(reader)
        3 -> scheme = stringAdapter.fromJson(reader)
        4 -> links = linksAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped together with their whole value, so extra fields in the input
          // are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only name is checked here; the optional fields pass through as null when their keys are
    // absent.
    return Subject(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        sortAs = sortAs,
        code = code,
        scheme = scheme,
        links = links
    )
  }

  override fun toJson(writer: JsonWriter, value: Subject?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value.name)
    writer.name("sortAs")
    stringAdapter.toJson(writer, value.sortAs)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("scheme")
    stringAdapter.toJson(writer, value.scheme)
    writer.name("links")
    linksAdapter.toJson(writer, value.links)
    writer.endObject()
  }

  /**
   * Returns a fixed label; the 28 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Subject").append(')')
    }
}
