package app.preferences

import android.content.SharedPreferences

/**
 * Stores one string under the key and writes it in the background (apply), so the value is
 * readable through this SharedPreferences instance at once.
 */
fun SharedPreferences.saveString(key: String, value: String?) {
    edit().putString(key, value).apply()
}
