/*
 * Converts a Publication to and from a JSON object with Moshi. fromJson reads keys in any order,
 * decodes each value with the adapter for its field and builds the Publication once the object
 * closes, while toJson writes every key in a fixed order. metadata, links, readingOrder and toc
 * must be present and non-null; the other nine may be absent or null, and unknown keys are
 * skipped.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class PublicationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Publication>() {
  /**
   * Each name's position is the index selectName returns, so the when branches in fromJson must
   * follow this order; for example "toc" is index 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("metadata", "links",
      "readingOrder", "resources", "toc", "pageList", "landmarks", "loa", "loi", "lot", "lov",
      "fp:processedResources", "fp:positionList")

  private val metadataAdapter: JsonAdapter<Metadata> = moshi.adapter(Metadata::class.java,
      emptySet(), "metadata")

  /**
   * links, readingOrder and toc share this adapter, and fromJson checks each of their results for
   * null itself.
   */
  private val linkListAdapter: JsonAdapter<List<Link>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(),
      "links")

  /**
   * Built like linkListAdapter but typed to allow null; it serves the seven optional link lists.
   */
  private val optionalLinkListAdapter: JsonAdapter<List<Link>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Link::class.java), emptySet(),
      "resources")

  private val processedResourceListAdapter: JsonAdapter<List<ProcessedResource>?> =
          moshi.adapter(Types.newParameterizedType(List::class.java, ProcessedResource::class.java), emptySet(),
                  "processedResources")

  private val locatorListAdapter: JsonAdapter<List<Locator>?> =
          moshi.adapter(Types.newParameterizedType(List::class.java, Locator::class.java), emptySet(),
                  "positionList")

  override fun fromJson(reader: JsonReader): Publication? {
    var metadata: Metadata? = null
    var links: List<Link>? = null
    var readingOrder: List<Link>? = null
    var resources: List<Link>? = null
    var toc: List<Link>? = null
    var pageList: List<Link>? = null
    var landmarks: List<Link>? = null
    var loa: List<Link>? = null
    var loi: List<Link>? = null
    var lot: List<Link>? = null
    var lov: List<Link>? = null
    var processedResources: List<ProcessedResource>? = null
    var positionList : List<Locator>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails here with unexpectedNull, which is a
        // different error from the missingProperty raised when the key is absent. If a key
        // repeats, the last value read wins.
        0 -> metadata = metadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata",
            "metadata", reader)
        1 -> links = linkListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("links", "links",
            reader)
        2 -> readingOrder = linkListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("readingOrder",
            "readingOrder", reader)
        // An optional list keeps a null result, so "resources": null and a missing "resources" key
        // both give null.
        3 -> resources = optionalLinkListAdapter.fromJson(reader)
        4 -> toc = linkListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("toc", "toc", reader)
        5 -> pageList = optionalLinkListAdapter.fromJson(reader)
        6 -> landmarks = optionalLinkListAdapter.fromJson(reader)
        7 -> loa = optionalLinkListAdapter.fromJson(reader)
        8 -> loi = optionalLinkListAdapter.fromJson(reader)
        9 -> lot = optionalLinkListAdapter.fromJson(reader)
        10 -> lov = optionalLinkListAdapter.fromJson(reader)
        11 -> processedResources = processedResourceListAdapter.fromJson(reader)
        12 -> positionList = locatorListAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested arrays and objects included, so the next
          // hasNext call starts at the following key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required field that is still null here never appeared in the object, so construction
    // fails, naming that key.
    return Publication(
        metadata = metadata ?: throw Util.missingProperty("metadata", "metadata", reader),
        links = links ?: throw Util.missingProperty("links", "links", reader),
        readingOrder = readingOrder ?: throw Util.missingProperty("readingOrder", "readingOrder",
            reader),
        resources = resources,
        toc = toc ?: throw Util.missingProperty("toc", "toc", reader),
        pageList = pageList,
        landmarks = landmarks,
        loa = loa,
        loi = loi,
        lot = lot,
        lov = lov,
        processedResources = processedResources,
        positionList = positionList
    )
  }

  /**
   * Keys are written in constructor order, with the same adapters and names that fromJson reads,
   * so the output can be read back.
   */
  override fun toJson(writer: JsonWriter, value: Publication?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("metadata")
    metadataAdapter.toJson(writer, value.metadata)
    writer.name("links")
    linkListAdapter.toJson(writer, value.links)
    writer.name("readingOrder")
    linkListAdapter.toJson(writer, value.readingOrder)
    writer.name("resources")
    optionalLinkListAdapter.toJson(writer, value.resources)
    writer.name("toc")
    linkListAdapter.toJson(writer, value.toc)
    writer.name("pageList")
    optionalLinkListAdapter.toJson(writer, value.pageList)
    writer.name("landmarks")
    optionalLinkListAdapter.toJson(writer, value.landmarks)
    writer.name("loa")
    optionalLinkListAdapter.toJson(writer, value.loa)
    writer.name("loi")
    optionalLinkListAdapter.toJson(writer, value.loi)
    writer.name("lot")
    optionalLinkListAdapter.toJson(writer, value.lot)
    writer.name("lov")
    optionalLinkListAdapter.toJson(writer, value.lov)
    // These prefixed names must match the entries in options and the @Json names on Publication.
    writer.name("fp:processedResources")
    processedResourceListAdapter.toJson(writer, value.processedResources)
    writer.name("fp:positionList")
    locatorListAdapter.toJson(writer, value.positionList)
    writer.endObject()
  }

  /**
   * Returns a fixed label; the 30 is only the builder's initial capacity.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Publication").append(')')
    }
}
