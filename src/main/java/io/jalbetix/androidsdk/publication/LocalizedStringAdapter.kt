package io.jalbetix.androidsdk.publication

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import okio.Buffer
import text.Text as LocalizedString

/**
 * Custom adapter.
 * The purpose of LocalizedStringAdapter is to deserialise a `Map` from JSON into the `LocalizedString` type
 * Or to serialise `LocalizedString` into a JSON `String`
 */
class LocalizedStringAdapter {

   @FromJson
   fun fromJson(input: JsonReader): LocalizedString {
      @Suppress("UNCHECKED_CAST")
      val json = input.readJsonValue() as Map<String, String>
      // The "" key marks a NonLocalized value, and any other keys are then ignored. The cast is
      // unchecked, so non-string values only fail later, on access.
      if (json.containsKey("")) {
         val value = json[""] ?: error("Cannot parse Localized String as Map")
         return NonLocalized(value)
      }

      return Localized(json)
   }

   /**
    * NonLocalized is written as a single "" entry so fromJson reads it back as NonLocalized.
    */
   fun toJson(obj: LocalizedString): String =
      when (obj) {
         is NonLocalized -> """{ "": "${obj.value}"}"""
         is Localized ->
            obj.entries.entries
               .joinToString(separator = ",", prefix = """{""", postfix = "}") {
                  """"${it.key}":"${it.value}""""
               }
         // Localized and NonLocalized are the only kinds of text.Text.
         else -> throw IllegalArgumentException("Unknown text kind: " + obj.javaClass.name)
      }

   /** Moshi's writer form: writes the JSON object that toJson(obj) spells out (an absent text as null). */
   @ToJson
   fun toJson(writer: JsonWriter, obj: LocalizedString?) {
      if (obj == null) writer.nullValue()
      else writer.jsonValue(JsonReader.of(Buffer().writeUtf8(toJson(obj))).readJsonValue())
   }
}
