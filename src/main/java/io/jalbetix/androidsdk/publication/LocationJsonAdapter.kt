/*
 * Converts a Location to and from a JSON object with six optional members, and records while
 * reading which members appeared so that absent ones get the data class defaults. Values pass
 * through four delegate adapters from the given Moshi: a string list, a nullable Float shared by
 * both progressions, a nullable Int shared by both position fields, and a string for the CFI. When
 * every member appears, the public constructor is used. Otherwise a reflected constructor that
 * fills in defaults is looked up once and cached.
 */
package io.jalbetix.androidsdk.publication

import kotlin.collections.emptySet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {
   val options: JsonReader.Options = JsonReader.Options.of("fragments", "progression", "position", "totalProgression", "relativePosition",
      "partialCfi")

   val fragmentsAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "fragments")

   val progressionAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(), "progression")

   val positionAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "position")

   val partialCfiAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "partialCfi")

   /**
    * Cached reflective constructor; if two threads race on the first read, both look it up and one
    * result wins, which only repeats work.
    */
   @Volatile
   private var constructorRef: Constructor<Location>? = null

   override fun toString(): String = "GeneratedJsonAdapter(Location)"

   override fun fromJson(reader: JsonReader): Location {
      var fragments: List<String>? = null
      var progression: Float? = null
      var position: Int? = null
      var totalProgression: Float? = null
      var relativePosition: Int? = null
      var partialCfi: String? = null
      // Bit i starts set and is cleared when the i-th name in options is read, so a set bit marks
      // an absent member; an explicit JSON null still clears it.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            -1 -> {
               // Unknown name, skip it.
               reader.skipName()
               reader.skipValue()
            }
            0 -> {
               fragments = fragmentsAdapter.fromJson(reader)
               mask0 = mask0 and 0xfffffffe.toInt()
            }
            1 -> {
               progression = progressionAdapter.fromJson(reader)
               mask0 = mask0 and 0xfffffffd.toInt()
            }
            2 -> {
               position = positionAdapter.fromJson(reader)
               mask0 = mask0 and 0xfffffffb.toInt()
            }
            3 -> {
               // totalProgression reuses the Float adapter, so it accepts the same values as
               // progression.
               totalProgression = progressionAdapter.fromJson(reader)
               mask0 = mask0 and 0xfffffff7.toInt()
            }
            4 -> {
               relativePosition = positionAdapter.fromJson(reader)
               mask0 = mask0 and 0xffffffef.toInt()
            }
            5 -> {
               partialCfi = partialCfiAdapter.fromJson(reader)
               mask0 = mask0 and 0xffffffdf.toInt()
            }
         }
      }
      reader.endObject()
      // All six low bits cleared means every member appeared: -1 with bits 0-5 cleared equals
      // 0xffffffc0.
      return if (mask0 == 0xffffffc0.toInt()) {
         Location(
            fragments = fragments,
            progression = progression,
            position = position,
            totalProgression = totalProgression,
            relativePosition = relativePosition,
            partialCfi = partialCfi
         )
      } else {
         // Some fields were absent: use the synthetic constructor that fills in the defaults
         @Suppress("UNCHECKED_CAST")
         val localConstructor: Constructor<Location> = this.constructorRef ?:
         Location::class.java.getDeclaredConstructor(List::class.java, Float::class.javaObjectType,
            Int::class.javaObjectType,
            Float::class.javaObjectType, Int::class.javaObjectType, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
         }
         // Passes mask0 so the constructor substitutes defaults where bits are set. For example,
         // JSON with only fragments and position gives mask0 0xfffffffa, which leaves progression,
         // totalProgression, relativePosition and partialCfi at their null defaults. The trailing
         // null fills the marker parameter.
         localConstructor.newInstance(
            fragments,
            progression,
            position,
            totalProgression,
            relativePosition,
            partialCfi,
            mask0,
            null
         )
      }
   }

   override fun toJson(writer: JsonWriter, value_: Location?) {
      if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      // Each member is handed to its adapter even when null; the writer's serializeNulls setting
      // decides whether null members appear in the output.
      writer.name("fragments")
      fragmentsAdapter.toJson(writer, value_.fragments)
      writer.name("progression")
      progressionAdapter.toJson(writer, value_.progression)
      writer.name("position")
      positionAdapter.toJson(writer, value_.position)
      writer.name("totalProgression")
      progressionAdapter.toJson(writer, value_.totalProgression)
      writer.name("relativePosition")
      positionAdapter.toJson(writer, value_.relativePosition)
      writer.name("partialCfi")
      partialCfiAdapter.toJson(writer, value_.partialCfi)
      writer.endObject()
   }
}
