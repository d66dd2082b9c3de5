/*
 * Reads and writes TokenData as a JSON object with the fields "iss" (a string) and "exp" (a long),
 * using Moshi's string and long adapters for the values. Reading collects both fields in any
 * order, ignores unknown keys, and builds TokenData only after the whole object has been read.
 * Writing always emits "iss" first and "exp" second.
 */
package io.piano.android.id.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class TokenDataJsonAdapter(moshi: Moshi) : JsonAdapter<TokenData>() {
    /**
     * Positions matter: selectName returns 0 for "iss", 1 for "exp", and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("iss", "exp")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "iss")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "exp")

    override fun fromJson(reader: JsonReader): TokenData {
        var iss: String? = null
        var exp: Long? = null
        reader.beginObject()
        // If a key appears twice, the later value overwrites the earlier one. An explicit JSON
        // null for either field throws at once.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> iss = stringAdapter.fromJson(reader) ?: throw unexpectedNull("iss", "iss", reader)
                1 -> exp = longAdapter.fromJson(reader) ?: throw unexpectedNull("exp", "exp", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object is only detected here, after endObject. For example,
        // {"iss":"a"} throws missingProperty for "exp".
        return TokenData(
            iss = iss ?: throw missingProperty("iss", "iss", reader),
            exp = exp ?: throw missingProperty("exp", "exp", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: TokenData?) {
        // Null is rejected rather than written as JSON null. Callers that need nulls must wrap
        // this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("iss")
        stringAdapter.toJson(writer, value.iss)
        writer.name("exp")
        longAdapter.toJson(writer, value.exp)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("TokenData").append(')') }
}
