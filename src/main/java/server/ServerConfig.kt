/*
 * Keeps the server-mode names with their service paths and the selected mode. The mode is
 * "Productive" unless the "debug_mode" flag is set and a different mode is stored.
 */
package server

import android.content.SharedPreferences
import app.preferences.saveString

class ServerConfig(productive: String, val prefs: SharedPreferences) {
    val servers: Map<String, String> = mapOf(
        "Productive" to productive,
        "test/dq" to "test/dq/services",
        "test/devuser" to "test/devuser-dq/services",
        "test/qa" to "test/qa/services"
    )


    var serverMode: String

    init {

        serverMode = "Productive"
        // A stored mode is written back unchanged. Without the debug flag, any stored mode is
        // ignored.
        if (prefs.getBoolean("debug_mode", false)) {
            val mode = prefs.getString("debug_mode.server_mode", serverMode)
            if (mode != null) {
                serverMode = mode
                prefs.saveString("debug_mode.server_mode", mode)
            }
        }
    }

    companion object {
        @JvmField @Volatile var instance: ServerConfig? = null
    }
}
