/*
 * Reads and writes Contributor as a JSON object, using one Moshi adapter per field type and
 * matching keys through a fixed option table. fromJson fills nullable locals as keys arrive in any
 * order and skips unknown keys. Only after the object closes does it check that name was seen, and
 * then it builds the result. toJson writes all five keys in declaration order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import com.squareup.moshi.internal.Util
import text.Text

class ContributorJsonAdapter(moshi: Moshi) : JsonAdapter<Contributor>() {
    /**
     * Each name's position here is the index selectName returns, so reordering this list means
     * renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "name",
            "identifier",
            "sortAs",
            "role",
            "links"
    )

    private val nameAdapter: JsonAdapter<Text> = moshi.adapter<Text>(Text::class.java,
            emptySet(),
            "name")

    /**
     * Shared by identifier and sortAs, which are both plain nullable strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(),
        "identifier")

    private val roleAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "role")

    private val linksAdapter: JsonAdapter<List<Link>> = moshi.adapter<List<Link>>(
            Types.newParameterizedType(List::class.java, Link::class.java),
            emptySet(),
            "links")

    override fun toString(): String = "GeneratedJsonAdapter(Contributor)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Contributor {
        var name: Text? = null
        var identifier: String? = null
        var sortAs: String? = null
        var role: List<String>? = null
        var links: List<Link>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for name fails here at once, because Contributor.name is
                // not nullable.
                0 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name", "name", reader
                )

                1 -> identifier = stringAdapter.fromJson(reader)

                2 -> sortAs = stringAdapter.fromJson(reader)

                3 -> role = roleAdapter.fromJson(reader)

                4 -> links = linksAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence can only be known once the object has closed, because name may come last; an
        // input such as {"sortAs":"x"} ends with this error.
        if (name == null) throw Util.missingProperty("name", "name", reader)

        return Contributor(name = name, identifier = identifier, sortAs = sortAs, role = role, links = links)
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Contributor?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        nameAdapter.toJson(writer, value.name)
        writer.name("identifier")
        stringAdapter.toJson(writer, value.identifier)
        writer.name("sortAs")
        stringAdapter.toJson(writer, value.sortAs)
        writer.name("role")
        roleAdapter.toJson(writer, value.role)
        writer.name("links")
        linksAdapter.toJson(writer, value.links)
        writer.endObject()
    }
}
