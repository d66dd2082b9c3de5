/*
 * Converts a JSON object to and from KymAnalyticsDataService.Payload using Moshi. fromJson matches
 * each name against options and reads its value with a String adapter. It records in mask which of
 * the four properties with Kotlin defaults (timestamp, appID, OS, page_number) were seen, as
 * cleared bits. When all four were seen it calls the primary constructor; otherwise it calls the
 * synthetic defaults constructor, found by reflection and cached in constructorRef. toJson writes
 * all twelve names in one fixed order.
 */
package com.evsanor.pressreader.android.app_oem.analytics.kym

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.io.IOException
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util as JsonUtils

@Suppress("unused")
class KymAnalyticsDataService_PayloadJsonAdapter(moshi: Moshi) : JsonAdapter<KymAnalyticsDataService.Payload>() {
    /**
     * The position of each name is the index selectName returns and the when branches in fromJson
     * match on, so a new name must go at the end or the branches must be renumbered.
     */
    val options = JsonReader.Options.of(
        "action",
        "timestamp",
        "userID",
        "email",
        "app_version",
        "appID",
        "cid",
        "issue_date",
        "device_type",
        "OS",
        "OS_version",
        "page_number")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "action")
    /**
     * A second String adapter kept for page_number; unlike the other branches, fromJson keeps its
     * null result rather than throwing.
     */
    val pageNumberAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pageNumber")


    @Volatile
    var constructorRef: Constructor<KymAnalyticsDataService.Payload>? = null

    @Suppress("unused")
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("KymAnalyticsDataService.Payload").append(')')
    }

    /**
     * A name present with a JSON null throws unexpectedNull, except page_number, which may be
     * null; a missing name leaves its local null, which throws missingProperty for the eight
     * properties without a default, and unknown names are skipped together with their values.
     */
    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): KymAnalyticsDataService.Payload {
        var action: String? = null
        var timestamp: String? = null
        var userId: String? = null
        var email: String? = null
        var appVersion: String? = null
        var appId: String? = null
        var cid: String? = null
        var issueDate: String? = null
        var deviceType: String? = null
        var os: String? = null
        var osVersion: String? = null
        var pageNumber: String? = null
        // One bit per property; a cleared bit means the value was read and the default must not be used
        var mask: Int = 4294967295L.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    action = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("action", "action",
                        reader)
                }
                1 -> {
                    timestamp = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("timestamp", "timestamp",
                        reader)
                    // Clearing bit 1 (0x2) marks the second constructor parameter as supplied; bit
                    // i matches parameter i, so appID clears 0x20 (bit 5), OS 0x200 (bit 9) and
                    // page_number 0x800 (bit 11).
                    mask = mask and (4294967295L.toInt() xor 0x2)
                }
                2 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("userID", "userID",
                        reader)
                }
                3 -> {
                    email = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("email", "email",
                        reader)
                }
                4 -> {
                    appVersion = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("appVersion", "app_version",
                        reader)
                }
                5 -> {
                    appId = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("appID", "appID",
                        reader)
                    mask = mask and (4294967295L.toInt() xor 0x20)
                }
                6 -> {
                    cid = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("cid", "cid",
                        reader)
                }
                7 -> {
                    issueDate = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("issueDate", "issue_date",
                        reader)
                }
                8 -> {
                    deviceType = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("deviceType", "device_type",
                        reader)
                }
                9 -> {
                    os = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("os", "OS",
                        reader)
                    mask = mask and (4294967295L.toInt() xor 0x200)
                }
                10 -> {
                    osVersion = stringAdapter.fromJson(reader) ?: throw JsonUtils.unexpectedNull("osVersion", "OS_version",
                        reader)
                }
                11 -> {
                    pageNumber = pageNumberAdapter.fromJson(reader)
                    mask = mask and (4294967295L.toInt() xor 0x800)
                }
            }
        }
        reader.endObject()
        // The constant is -1 with bits 0x2, 0x20, 0x200 and 0x800 cleared (4294967295 minus 2594),
        // so equality means all four defaulted properties were read; if only timestamp is absent,
        // bit 0x2 stays set and the reflective branch runs.
        if (mask != 4294964701L.toInt()) {
            // The synthetic constructor takes the twelve values, then the mask and a marker; a set
            // bit tells it to ignore the value passed for that parameter and use its default
            // instead.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<KymAnalyticsDataService.Payload> =
                constructorRef ?: KymAnalyticsDataService.Payload::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType!!,
                    JsonUtils.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            // Required values still missing throw missingProperty here, before the constructor
            // runs; timestamp, appId and os go in as null only when their bit is still set.
            val localInstance: KymAnalyticsDataService.Payload = localConstructor.newInstance(
                action ?: throw JsonUtils.missingProperty("action", "action", reader),
                timestamp,
                userId ?: throw JsonUtils.missingProperty("userID", "userID", reader),
                email ?: throw JsonUtils.missingProperty("email", "email", reader),
                appVersion ?: throw JsonUtils.missingProperty("appVersion", "app_version", reader),
                appId,
                cid ?: throw JsonUtils.missingProperty("cid", "cid", reader),
                issueDate ?: throw JsonUtils.missingProperty("issueDate", "issue_date", reader),
                deviceType ?: throw JsonUtils.missingProperty("deviceType", "device_type", reader),
                os,
                osVersion ?: throw JsonUtils.missingProperty("osVersion", "OS_version", reader),
                pageNumber,
                mask,
                /* DefaultConstructorMarker */null)
            return localInstance
        }
        // All four defaulted values were read, so the casts of timestamp, appId and os succeed and
        // no reflection is needed.
        return KymAnalyticsDataService.Payload(
            action ?: throw JsonUtils.missingProperty("action", "action", reader),
            timestamp as String,
            userId ?: throw JsonUtils.missingProperty("userID", "userID", reader),
            email ?: throw JsonUtils.missingProperty("email", "email", reader),
            appVersion ?: throw JsonUtils.missingProperty("appVersion", "app_version", reader),
            appId as String,
            cid ?: throw JsonUtils.missingProperty("cid", "cid", reader),
            issueDate ?: throw JsonUtils.missingProperty("issueDate", "issue_date", reader),
            deviceType ?: throw JsonUtils.missingProperty("deviceType", "device_type", reader),
            os as String,
            osVersion ?: throw JsonUtils.missingProperty("osVersion", "OS_version", reader),
            pageNumber)
    }


    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: KymAnalyticsDataService.Payload?) {
        // A null payload is refused; the message points to nullSafe() for writing nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("timestamp")
        stringAdapter.toJson(writer, value_.timestamp)
        writer.name("userID")
        stringAdapter.toJson(writer, value_.userID)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("app_version")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("appID")
        stringAdapter.toJson(writer, value_.appID)
        writer.name("cid")
        stringAdapter.toJson(writer, value_.cid)
        writer.name("issue_date")
        stringAdapter.toJson(writer, value_.issueDate)
        writer.name("device_type")
        stringAdapter.toJson(writer, value_.deviceType)
        writer.name("OS")
        stringAdapter.toJson(writer, value_.os)
        writer.name("OS_version")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("page_number")
        pageNumberAdapter.toJson(writer, value_.pageNumber)
        writer.endObject()
    }
}
