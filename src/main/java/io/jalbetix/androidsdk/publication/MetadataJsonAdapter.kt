/*
 * Converts metadata between a JSON object and a Metadata value with Moshi's streaming reader and
 * writer. The constructor asks the Moshi instance once for one delegate adapter per value type,
 * and both directions reuse them. fromJson matches each key to its index in the options table and
 * hands the value to the delegate for that index. toJson writes every property under its fixed key
 * in declaration order. Only title is required: the other properties are optional and stay null
 * when their key is absent.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import text.Text

import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class MetadataJsonAdapter(moshi: Moshi) : JsonAdapter<Metadata>() {
  /**
   * selectName returns a key's position in this list, so 0 is title and 27 is belongsTo; inserting
   * or reordering a name shifts every later index and must be mirrored in fromJson's when
   * branches, while unlisted keys yield -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "identifier",
      "@type", "published", "modified", "language", "sortAs", "author", "translator", "editor",
      "artist", "illustrator", "letterer", "penciler", "colorist", "inker", "narrator",
      "contributor", "publisher", "imprint", "subject", "readingProgression", "description",
      "duration", "numberOfPages", "abridged", "belongsTo")

  private val titleAdapter: JsonAdapter<Text> = moshi.adapter(Text::class.java, emptySet(), "title")

  private val subtitleAdapter: JsonAdapter<Text> = moshi.adapter(Text::class.java, emptySet(),
      "subtitle")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "identifier")

  /**
   * Types.newParameterizedType builds List<String> at runtime, since a Kotlin class literal cannot
   * carry the element type.
   */
  private val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "language")

  /**
   * Shared by all thirteen contributor roles, from author through imprint, so each role decodes
   * with the same list rules.
   */
  private val contributorListAdapter: JsonAdapter<List<Contributor>> = moshi.adapter<List<Contributor>>(Types.newParameterizedType(List::class.java, Contributor::class.java), emptySet(), "author")

  private val subjectListAdapter: JsonAdapter<List<Subject>> = moshi.adapter<List<Subject>>(Types.newParameterizedType(List::class.java, Subject::class.java), emptySet(), "subject")

  /**
   * javaObjectType requests the boxed Float instead of primitive float, whose Moshi adapter would
   * reject JSON null; the Int and Boolean adapters below do the same for their nullable
   * properties.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.javaObjectType,
      emptySet(), "duration")

  private val integerAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType, emptySet(),
      "numberOfPages")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaObjectType,
      emptySet(), "abridged")

  private val belongsToAdapter: JsonAdapter<BelongsTo> = moshi.adapter(BelongsTo::class.java,
      emptySet(), "belongsTo")

  /**
   * Reads one JSON object into a Metadata. Each recognised key overwrites its local variable, so
   * with a duplicate key the last value wins: {"title":A,"title":B} yields title B. A key that
   * never appears leaves its variable null.
   */
  override fun fromJson(reader: JsonReader): Metadata {
    reader.beginObject()
    var title: Text? = null
    var subtitle: Text? = null
    var identifier: String? = null
    var type: String? = null
    var published: String? = null
    var modified: String? = null
    var language: List<String>? = null
    var sortAs: String? = null
    var author: List<Contributor>? = null
    var translator: List<Contributor>? = null
    var editor: List<Contributor>? = null
    var artist: List<Contributor>? = null
    var illustrator: List<Contributor>? = null
    var letterer: List<Contributor>? = null
    var penciler: List<Contributor>? = null
    var colorist: List<Contributor>? = null
    var inker: List<Contributor>? = null
    var narrator: List<Contributor>? = null
    var contributor: List<Contributor>? = null
    var publisher: List<Contributor>? = null
    var imprint: List<Contributor>? = null
    var subject: List<Subject>? = null
    var readingProgression: String? = null
    var description: String? = null
    var duration: Float? = null
    var numberOfPages: Int? = null
    var abridged: Boolean? = null
    var belongsTo: BelongsTo? = null

    // hasNext turns false at the closing brace, so an empty object {} ends the loop at once and
    // then fails on the missing title.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit "title": null throws JsonDataException here, as soon as it is read, even
          // if a non-null title follows later; a title key that never appears is caught by
          // missingProperty after the loop.
          title = titleAdapter.fromJson(reader) ?: throw unexpectedNull("title", "title", reader)
        }
        1 -> {
          // No null check here: whatever subtitleAdapter returns, null included, is stored as is.
          subtitle = subtitleAdapter.fromJson(reader)
        }
        2 -> {
          identifier = stringAdapter.fromJson(reader)
        }
        3 -> {
          type = stringAdapter.fromJson(reader)
        }
        4 -> {
          published = stringAdapter.fromJson(reader)
        }
        5 -> {
          modified = stringAdapter.fromJson(reader)
        }
        6 -> {
          // An empty JSON array gives an empty list, not null, so callers may see either for "no
          // languages".
          language = stringListAdapter.fromJson(reader)
        }
        7 -> {
          sortAs = stringAdapter.fromJson(reader)
        }
        8 -> {
          author = contributorListAdapter.fromJson(reader)
        }
        9 -> {
          translator = contributorListAdapter.fromJson(reader)
        }
        10 -> {
          editor = contributorListAdapter.fromJson(reader)
        }
        11 -> {
          artist = contributorListAdapter.fromJson(reader)
        }
        12 -> {
          illustrator = contributorListAdapter.fromJson(reader)
        }
        13 -> {
          letterer = contributorListAdapter.fromJson(reader)
        }
        14 -> {
          penciler = contributorListAdapter.fromJson(reader)
        }
        15 -> {
          colorist = contributorListAdapter.fromJson(reader)
        }
        16 -> {
          inker = contributorListAdapter.fromJson(reader)
        }
        17 -> {
          narrator = contributorListAdapter.fromJson(reader)
        }
        18 -> {
          contributor = contributorListAdapter.fromJson(reader)
        }
        19 -> {
          publisher = contributorListAdapter.fromJson(reader)
        }
        20 -> {
          imprint = contributorListAdapter.fromJson(reader)
        }
        21 -> {
          subject = subjectListAdapter.fromJson(reader)
        }
        22 -> {
          readingProgression = stringAdapter.fromJson(reader)
        }
        23 -> {
          description = stringAdapter.fromJson(reader)
        }
        24 -> {
          // The JSON number is narrowed to a Float, so a value such as 0.1 is kept only as the
          // nearest float.
          duration = floatAdapter.fromJson(reader)
        }
        25 -> {
          // A number with a fraction or one beyond the Int range is rejected by the reader instead
          // of being truncated.
          numberOfPages = integerAdapter.fromJson(reader)
        }
        26 -> {
          abridged = booleanAdapter.fromJson(reader)
        }
        27 -> {
          belongsTo = belongsToAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects and arrays included, so unknown
          // keys of any shape are tolerated.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, leaving the reader just past this object for any enclosing
    // adapter.
    reader.endObject()
    // Named arguments make this call independent of the constructor's parameter order; only title
    // is checked, and the other values pass through as read.
    return Metadata(
        title = title ?: throw missingProperty("title", "title", reader),
        subtitle = subtitle,
        identifier = identifier,
        type = type,
        published = published,
        modified = modified,
        language = language,
        sortAs = sortAs,
        author = author,
        translator = translator,
        editor = editor,
        artist = artist,
        illustrator = illustrator,
        letterer = letterer,
        penciler = penciler,
        colorist = colorist,
        inker = inker,
        narrator = narrator,
        contributor = contributor,
        publisher = publisher,
        imprint = imprint,
        subject = subject,
        readingProgression = readingProgression,
        description = description,
        duration = duration,
        numberOfPages = numberOfPages,
        abridged = abridged,
        belongsTo = belongsTo
    )
  }

  /**
   * Writes every property as a name/value pair in declaration order. Null properties are still
   * handed to their adapters; by default Moshi's JsonWriter drops a name whose value is written as
   * null, unless serializeNulls is on.
   */
  override fun toJson(writer: JsonWriter, value_: Metadata?) {
    // A null Metadata cannot be written as an object; wrapping this adapter with nullSafe() emits
    // JSON null instead of reaching this check.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    titleAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    subtitleAdapter.toJson(writer, value_.subtitle)
    writer.name("identifier")
    stringAdapter.toJson(writer, value_.identifier)
    // Written under "@type", the key fromJson reads at index 3, so the property survives a round
    // trip.
    writer.name("@type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("published")
    stringAdapter.toJson(writer, value_.published)
    writer.name("modified")
    stringAdapter.toJson(writer, value_.modified)
    writer.name("language")
    stringListAdapter.toJson(writer, value_.language)
    writer.name("sortAs")
    stringAdapter.toJson(writer, value_.sortAs)
    writer.name("author")
    contributorListAdapter.toJson(writer, value_.author)
    writer.name("translator")
    contributorListAdapter.toJson(writer, value_.translator)
    writer.name("editor")
    contributorListAdapter.toJson(writer, value_.editor)
    writer.name("artist")
    contributorListAdapter.toJson(writer, value_.artist)
    writer.name("illustrator")
    contributorListAdapter.toJson(writer, value_.illustrator)
    writer.name("letterer")
    contributorListAdapter.toJson(writer, value_.letterer)
    writer.name("penciler")
    contributorListAdapter.toJson(writer, value_.penciler)
    writer.name("colorist")
    contributorListAdapter.toJson(writer, value_.colorist)
    writer.name("inker")
    contributorListAdapter.toJson(writer, value_.inker)
    writer.name("narrator")
    contributorListAdapter.toJson(writer, value_.narrator)
    writer.name("contributor")
    contributorListAdapter.toJson(writer, value_.contributor)
    writer.name("publisher")
    contributorListAdapter.toJson(writer, value_.publisher)
    writer.name("imprint")
    contributorListAdapter.toJson(writer, value_.imprint)
    writer.name("subject")
    subjectListAdapter.toJson(writer, value_.subject)
    writer.name("readingProgression")
    stringAdapter.toJson(writer, value_.readingProgression)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("duration")
    floatAdapter.toJson(writer, value_.duration)
    writer.name("numberOfPages")
    integerAdapter.toJson(writer, value_.numberOfPages)
    writer.name("abridged")
    booleanAdapter.toJson(writer, value_.abridged)
    writer.name("belongsTo")
    belongsToAdapter.toJson(writer, value_.belongsTo)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("Metadata").append(')')
    }
}
