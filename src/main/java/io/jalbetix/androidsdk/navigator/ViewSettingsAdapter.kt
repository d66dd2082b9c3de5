/*
 * Converts view settings between a flat string-to-string map with hyphenated keys and a
 * ViewSettings object. Numbers and mode names are parsed when reading, and only non-null fields
 * are written out.
 */
package io.jalbetix.androidsdk.navigator

import android.util.Log
import app.navigator.ViewSettings

internal class ViewSettingsAdapter {

    /**
     * A missing key, a number that toIntOrNull cannot parse, or a mode string outside the listed
     * ones yields null for that setting instead of an error; for example, column-gap "12px" gives
     * null.
     */
    fun fromJson(input: MutableMap<String, String>): ViewSettings {
        Log.d("Navigator", input.toString())
        return ViewSettings(
            columnGap = input["column-gap"]?.toIntOrNull(),
            columnMax = input["column-max"]?.toIntOrNull(),
            columnMin = input["column-min"]?.toIntOrNull(),
            fontSize = input["font-size"]?.toIntOrNull(),
            fontFamily = input["font-family"],
            spreadMode = when (input["spread-mode"]) {
                "auto" -> SpreadMode.Auto
                "single" -> SpreadMode.Single
                "double" -> SpreadMode.Double
                else -> null
            },
            readingMode = when (input["reading-mode"]) {
                "day" -> ReadingMode.Day
                "night" -> ReadingMode.Night
                "sepia" -> ReadingMode.Sepia
                else -> null
            }
        )
    }

    /**
     * Null settings are left out of the map, so passing the result back through fromJson yields
     * null for them again.
     */
    fun toJson(obj: ViewSettings): MutableMap<String, String> {
        return HashMap<String, String>().apply {
            obj.columnGap?.let { put("column-gap", it.toString()) }
            obj.columnMax?.let { put("column-max", it.toString()) }
            obj.columnMin?.let { put("column-min", it.toString()) }
            obj.fontSize?.let { put("font-size", it.toString()) }
            obj.fontFamily?.let { put("font-family", it) }
            obj.spreadMode?.let { put("spread-mode", it.string) }
            obj.readingMode?.let { put("reading-mode", it.string) }
        }
    }

}
