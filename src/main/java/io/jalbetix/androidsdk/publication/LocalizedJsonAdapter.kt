/*
 * Reads and writes a Localized as a JSON object whose only known member, "entries", is a
 * string-to-string map handled by a map adapter from the given Moshi. Reading skips any other
 * members and fails if "entries" is null or absent. Writing emits only that member.
 */
package io.jalbetix.androidsdk.publication

import kotlin.collections.emptySet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LocalizedJsonAdapter(moshi: Moshi) : JsonAdapter<Localized>() {

   /**
    * Index 0 from selectName means "entries"; names not in this list come back as -1.
    */
   val options: JsonReader.Options = JsonReader.Options.of("entries")

   val entriesAdapter: JsonAdapter<Map<String, String>> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(), "entries")

   override fun toString(): String = "GeneratedJsonAdapter(Localized)"

   override fun fromJson(reader: JsonReader): Localized {
      var entries: Map<String, String>? = null
      reader.beginObject()
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> {
               // Unknown name, skip it.
               reader.skipName()
               reader.skipValue()
            }
            0 -> {
               entries = entriesAdapter.fromJson(reader)
               if (entries == null) {
                  throw Util.unexpectedNull("entries", "entries", reader)
               }
            }
         }
      }
      reader.endObject()
      // Reached when the object ended without an "entries" member, so reading {} throws here.
      return Localized(
         entries = entries ?: throw Util.missingProperty("entries", "entries", reader)
      )
   }

   override fun toJson(writer: JsonWriter, value_: Localized?) {
      if (value_ == null) {
         // A null value throws here rather than being written as JSON null.
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("entries")
      entriesAdapter.toJson(writer, value_.entries)
      writer.endObject()
   }
}
