/*
 * Reads and writes Link as a JSON object with twelve keys, reusing one Moshi adapter for all
 * fields of the same value type. fromJson stores each key in a local and, for every key after
 * href, clears a bit in mask0. Once the object closes, the mask decides whether Link is built
 * through its ordinary constructor or through the synthetic constructor Kotlin emits for default
 * arguments. That constructor is found by reflection and cached in constructorRef. toJson writes
 * every key in declaration order.
 */
package io.jalbetix.androidsdk.publication

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import text.Text

internal class LinkJsonAdapter(moshi: Moshi) : JsonAdapter<Link>() {
    /**
     * selectName returns indices in this order, 0 for href up to 11 for children, and they must
     * stay aligned with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "href",
            "type",
            "templated",
            "title",
            "rel",
            "height",
            "width",
            "bitrate",
            "duration",
            "language",
            "alternate",
            "children")

    private val hrefAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(),
            "href")

    /**
     * Also used for title, since both are nullable strings.
     */
    private val typeAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(),
            "type")

    /**
     * javaObjectType requests the boxed Boolean so the adapter can yield null; the same holds for
     * the Int and Float adapters below.
     */
    private val templatedAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaObjectType,
            emptySet(),
            "templated")

    private val relAdapter: JsonAdapter<List<String>> = moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "rel")

    /**
     * Shared by height and width.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType,
            emptySet(),
            "height")

    /**
     * Shared by bitrate and duration.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter<Float>(Float::class.javaObjectType,
            emptySet(),
            "bitrate")

    private val languageAdapter: JsonAdapter<List<Text>> = moshi.adapter<List<Text>>(
            Types.newParameterizedType(List::class.java, Text::class.java),
            emptySet(),
            "language")

    /**
     * Serves both alternate and children, which nest Link values inside a Link.
     */
    private val linkListAdapter: JsonAdapter<List<Link>> = moshi.adapter<List<Link>>(
            Types.newParameterizedType(List::class.java, Link::class.java),
            emptySet(),
            "alternate")

    override fun toString(): String = "GeneratedJsonAdapter(Link)"

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): Link {
        // value0 to value11 follow the option order: href, type, templated, title, rel, height,
        // width, bitrate, duration, language, alternate, children.
        var value0: String? = null
        var value1: String? = null
        var value2: Boolean? = null
        var value3: String? = null
        var value4: List<String>? = null
        var value5: Int? = null
        var value6: Int? = null
        var value7: Float? = null
        var value8: Float? = null
        var value9: List<Text>? = null
        var value10: List<Link>? = null
        var value11: List<Link>? = null

        // Each bit cleared here marks a property that was present in the JSON
        var mask0 = -1

        // mask0 starts at -1 with all bits set, so a key that never appears keeps its bit and is
        // later treated as absent.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // href gets no mask bit because it has no default; an explicit null fails
                    // here, and absence fails after the loop.
                    value0 = hrefAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "href", "href", reader
                    )
                }

                1 -> {
                    value1 = typeAdapter.fromJson(reader)
                    // A key present with a JSON null still clears its bit, so null is passed
                    // explicitly instead of the default, which for Link is also null.
                    mask0 = mask0 and 4294967293L.toInt()
                }

                2 -> {
                    value2 = templatedAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967291L.toInt()
                }

                3 -> {
                    value3 = typeAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967287L.toInt()
                }

                4 -> {
                    value4 = relAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967279L.toInt()
                }

                5 -> {
                    value5 = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967263L.toInt()
                }

                6 -> {
                    value6 = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967231L.toInt()
                }

                7 -> {
                    value7 = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967167L.toInt()
                }

                8 -> {
                    value8 = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 4294967039L.toInt()
                }

                9 -> {
                    value9 = languageAdapter.fromJson(reader)
                    mask0 = mask0 and 4294966783L.toInt()
                }

                10 -> {
                    value10 = linkListAdapter.fromJson(reader)
                    mask0 = mask0 and 4294966271L.toInt()
                }

                11 -> {
                    value11 = linkListAdapter.fromJson(reader)
                    mask0 = mask0 and 4294965247L.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When mask0 matches this constant, the direct constructor receives every value as read.
        // Otherwise a bit left set marks an absent key, and the synthetic constructor supplies
        // that parameter's default.
        return if (mask0 == 4294963201L.toInt()) {
            if (value0 == null) throw Util.missingProperty("href", "href", reader)
            Link(value0, value1, value2, value3, value4, value5, value6, value7, value8, value9,
                    value10, value11)
        } else {
            // Looked up once by reflection and then reused through constructorRef; the trailing
            // primitive int and marker class match the mask and marker parameters of Kotlin's
            // default-argument constructor.
            val localConstructor: Constructor<Link> = constructorRef ?: Link::class.java
                    .getDeclaredConstructor(String::class.java,
                            String::class.java,
                            Boolean::class.javaObjectType,
                            String::class.java,
                            List::class.java,
                            Int::class.javaObjectType,
                            Int::class.javaObjectType,
                            Float::class.javaObjectType,
                            Float::class.javaObjectType,
                            List::class.java,
                            List::class.java,
                            List::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)!!.apply { constructorRef = this }
            // href has no default, so the synthetic constructor would take whatever is passed; a
            // missing href must be rejected before the call.
            if (value0 == null) throw Util.missingProperty("href", "href", reader)
            // The final null fills the marker parameter, which exists only to keep this
            // constructor's signature distinct.
            localConstructor.newInstance(value0, value1, value2, value3, value4, value5, value6,
                    value7, value8, value9, value10, value11, mask0, null)
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: Link?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in declaration order; title reuses typeAdapter, and alternate and
        // children share linkListAdapter, as in fromJson.
        writer.beginObject()
        writer.name("href")
        hrefAdapter.toJson(writer, value.href)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("templated")
        templatedAdapter.toJson(writer, value.templated)
        writer.name("title")
        typeAdapter.toJson(writer, value.title)
        writer.name("rel")
        relAdapter.toJson(writer, value.rel)
        writer.name("height")
        integerAdapter.toJson(writer, value.height)
        writer.name("width")
        integerAdapter.toJson(writer, value.width)
        writer.name("bitrate")
        floatAdapter.toJson(writer, value.bitrate)
        writer.name("duration")
        floatAdapter.toJson(writer, value.duration)
        writer.name("language")
        languageAdapter.toJson(writer, value.language)
        writer.name("alternate")
        linkListAdapter.toJson(writer, value.alternate)
        writer.name("children")
        linkListAdapter.toJson(writer, value.children)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<Link>? = null
}
