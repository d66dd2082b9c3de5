/*
 * Adapts Moshi's Date type to JSON: a string value is read and handed to DateParser, and when
 * writing, a non-null date is written as its toString form.
 */
package com.evsanor.pressreader.android.core.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import java.util.Date
import dates.DateFormats as DateParser

class MoshiDateAdapter : JsonAdapter<Date>() {
    override fun fromJson(reader: JsonReader): Date? {
        return try {
            val dateAsString = reader.nextString()
            DateParser.parse(dateAsString)
        } catch (e: Exception) {
            null
        }
    }

    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value != null) {
            writer.value(value.toString())
        }
    }
}
