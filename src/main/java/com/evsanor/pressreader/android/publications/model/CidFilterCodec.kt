/*
 * Converts CidFilter to and from a plain JSON string for Gson, mapping all and main to the
 * singletons and any other string to a Cid.
 */
package com.evsanor.pressreader.android.publications.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

object CidFilterCodec : JsonSerializer<CidFilter>, JsonDeserializer<CidFilter> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CidFilter {
        // A missing string becomes Main. A Cid holding "all" serializes to "all" and reads back as
        // All.
        return when(val string = json?.asString) {
            null -> CidFilter.Main
            "all" -> CidFilter.All
            "main" -> CidFilter.Main
            else -> CidFilter.Cid(string)
        }
    }

    override fun serialize(src: CidFilter?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        // A null src reaches the else branch and is written as JSON null.
        return when(src) {
            is CidFilter.All -> JsonPrimitive("all")
            is CidFilter.Main -> JsonPrimitive("main")
            is CidFilter.Cid -> JsonPrimitive(src.cid)
            else -> JsonNull.INSTANCE
        }
    }
}
