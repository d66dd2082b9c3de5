/*
 * Converts a Locator to and from a JSON object with a required "href" and six optional members,
 * reading the nested "locations" and "text" through adapters that the given Moshi supplies for
 * Location and Text. Reading records in a bit mask which optional members appeared. With all of
 * them present it calls the public constructor; otherwise it calls a cached reflected constructor
 * that fills in defaults. Both paths demand href, so a missing or null href always throws.
 */
package io.jalbetix.androidsdk.publication

import kotlin.collections.emptySet
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocatorJsonAdapter(moshi: Moshi) : JsonAdapter<Locator>() {
   val options: JsonReader.Options = JsonReader.Options.of("href", "type", "title", "locations", "text", "resourceSize",
      "publicationSize")

   val hrefAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "href")

   /**
    * Shared by type and title, both nullable strings.
    */
   val typeAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "type")

   val locationsAdapter: JsonAdapter<Location?> = moshi.adapter(Location::class.java, emptySet(), "locations")

   val textAdapter: JsonAdapter<Text?> = moshi.adapter(Text::class.java, emptySet(), "text")

   /**
    * Shared by resourceSize and publicationSize; the name passed here is only the first of them.
    */
   val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "resourceSize")

   @Volatile
   private var constructorRef: Constructor<Locator>? = null

   override fun toString(): String = "GeneratedJsonAdapter(Locator)"

   override fun fromJson(reader: JsonReader): Locator {
      var href: String? = null
      var type: String? = null
      var title: String? = null
      var locations: Location? = null
      var text: Text? = null
      var resourceSize: Int? = null
      var publicationSize: Int? = null
      // Bits 1-6 track the six optional members in options order. href at index 0 clears no bit
      // because it has no default, so bit 0 stays set.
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
               href = hrefAdapter.fromJson(reader)
               // An explicit null href throws unexpectedNull, unlike the optional members, which
               // accept null.
               if (href == null) {
                  throw Util.unexpectedNull("href", "href", reader)
               }
            }
            1 -> {
               type = typeAdapter.fromJson(reader)
               mask0 = mask0 and 0xfffffffd.toInt()
            }
            2 -> {
               title = typeAdapter.fromJson(reader)
               mask0 = mask0 and 0xfffffffb.toInt()
            }
            3 -> {
               locations = locationsAdapter.fromJson(reader)
               mask0 = mask0 and 0xfffffff7.toInt()
            }
            4 -> {
               text = textAdapter.fromJson(reader)
               mask0 = mask0 and 0xffffffef.toInt()
            }
            5 -> {
               resourceSize = integerAdapter.fromJson(reader)
               mask0 = mask0 and 0xffffffdf.toInt()
            }
            6 -> {
               publicationSize = integerAdapter.fromJson(reader)
               mask0 = mask0 and 0xffffffbf.toInt()
            }
         }
      }
      reader.endObject()
      // 0xffffff81 is -1 with bits 1-6 cleared, meaning all optional members are present and bit 0
      // is untouched. For example, {"href":"a","title":"b"} leaves mask0 at 0xfffffffb, so the
      // reflective branch runs with type, locations, text and both sizes defaulted to null.
      return if (mask0 == 0xffffff81.toInt()) {
         Locator(
            href = href ?: throw Util.missingProperty("href", "href", reader),
            type = type,
            title = title,
            locations = locations,
            text = text,
            resourceSize = resourceSize,
            publicationSize = publicationSize
         )
      } else {
         // Some fields were absent: use the synthetic constructor that fills in the defaults
         @Suppress("UNCHECKED_CAST")
         val localConstructor: Constructor<Locator> = this.constructorRef ?:
         Locator::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, Location::class.java, Text::class.java, Int::class.javaObjectType,
            Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Cached after the first lookup; concurrent first calls may each look it up, and the
            // last write is kept.
            this.constructorRef = it
         }
         // href is checked here too, because an object lacking href can still reach this branch;
         // the trailing null fills the default-constructor marker.
         localConstructor.newInstance(
            href ?: throw Util.missingProperty("href", "href", reader),
            type,
            title,
            locations,
            text,
            resourceSize,
            publicationSize,
            mask0,
            null
         )
      }
   }

   override fun toJson(writer: JsonWriter, value_: Locator?) {
      if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Each member goes to its adapter even when null; the writer's serializeNulls setting
      // decides whether null members appear.
      writer.beginObject()
      writer.name("href")
      hrefAdapter.toJson(writer, value_.href)
      writer.name("type")
      typeAdapter.toJson(writer, value_.type)
      writer.name("title")
      typeAdapter.toJson(writer, value_.title)
      writer.name("locations")
      locationsAdapter.toJson(writer, value_.locations)
      writer.name("text")
      textAdapter.toJson(writer, value_.text)
      writer.name("resourceSize")
      integerAdapter.toJson(writer, value_.resourceSize)
      writer.name("publicationSize")
      integerAdapter.toJson(writer, value_.publicationSize)
      writer.endObject()
   }
}
