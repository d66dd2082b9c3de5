/*
 * Reports device details (a locale tag, the app version code and the screen size in
 * density-independent units) and, as a ConfigSource, loads flag overrides from a text file in app
 * storage. get() reads the file only on eng or userdebug builds signed with dev or test keys; on
 * any other build it returns an empty Optional. While reading, it relaxes StrictMode disk checks
 * and restores the earlier thread policy afterwards. Each line of the file is split into a group,
 * a name and a URI-decoded value, and these are collected into a FlagOverrides map keyed by group.
 */
package app.config

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.StrictMode
import android.util.Log
import app.analytics.DimensionUtils
import app.catalog.Language
import java.util.Optional as OptionalValue
import android.os.Build.VERSION_CODES
import app.config.ConfigSource
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale

class DeviceInfoProvider(@JvmField val context: Context, variant: Int) : ConfigSource {

    /**
     * Builds language-country with the language passed through Language.normalizeCode, then
     * lowercases it; for example, language "en" and country "US" give "en-us" if normalizeCode
     * leaves "en" unchanged.
     */
    fun getLocale(): String {
        val locale = Locale.getDefault()
        val normalized = Language
            .normalizeCode(locale.language)
            .plus("-")
            .plus(Locale.getDefault().country)
        return normalized.lowercase(Locale.getDefault())
    }

    fun getVersionCode(): String {
        val versionCode = context
            .packageManager
            .getPackageInfo(context.packageName, 0)
            .let {
                // API 28 and later expose the long version code; older releases have only the int
                // field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    it.longVersionCode
                } else {
                    @Suppress("DEPRECATION")
                    it.versionCode
                }
            }
            .toString()
        return versionCode
    }

    fun getScreenSize(): String {
        val size = DimensionUtils.getDisplaySize(context)
        val density = DimensionUtils.density
        // Divides the pixel sizes by density, so 1080x1920 at density 3.0 gives "360x640"; toInt
        // truncates any fraction.
        return (size.x.toFloat() / density).toInt().toString() +
                "x" +
                (size.y / density).toInt().toString()
    }

    override fun get(): Any {
        // Shadows the field so that the device-protected context can be swapped in below.
        var context = this.context
        // z0_2.f (read of an obfuscated Play services field; no counterpart)
        val type = Build.TYPE
        val tags = Build.TAGS
        val result: OptionalValue<*>
        // Overrides are only read on debuggable builds signed with dev or test keys
        if (type != "eng" && type != "userdebug" || !tags.contains("dev-keys") && !tags.contains("test-keys")) {
            result = OptionalValue.empty<Any>()
        } else {
            // On API 24 and later, device-protected storage can be read before the user unlocks
            // the device.
            if (Build.VERSION.SDK_INT >= VERSION_CODES.N && !context.isDeviceProtectedStorage) {
                context = context.createDeviceProtectedStorageContext()
            }
            // Saves the original thread policy. The policy returned by allowThreadDiskWrites is
            // discarded, so the finally block restores the state from before both calls.
            val policy = StrictMode.allowThreadDiskReads()
            try {
                StrictMode.allowThreadDiskWrites()
                var dataFile: File? = null
                try {
                    // If getDir throws, the error is logged and the case is treated as having no
                    // override file.
                    dataFile = File(context.getDir("phenotype_hermetic", 0), "overrides.txt")
                } catch (e: RuntimeException) {
                    Log.e("HermeticFileOverrides", "no data dir", e)
                }
                val fileOverride: OptionalValue<*> = when {
                    dataFile == null -> OptionalValue.empty<Any>()
                    dataFile.exists() -> OptionalValue.of(dataFile)
                    else -> OptionalValue.empty<Any>()
                }
                if (!fileOverride.isPresent()) {
                    result = OptionalValue.empty<Any>()
                } else {
                    val file = fileOverride.get() as File
                    val overrides = try {
                        BufferedReader(InputStreamReader(FileInputStream(file))).use { reader ->
                            val flags = HashMap<String, MutableMap<String, String>>()
                            val decodedValues = HashMap<String, String>()
                            while (true) {
                                val line = reader.readLine() ?: break
                                // The limit of 3 keeps spaces inside the value, so "g n a b"
                                // yields the value "a b"; lines with fewer than three parts are
                                // logged and skipped.
                                val parts = line.split(" ", limit = 3)
                                if (parts.size != 3) {
                                    Log.e("HermeticFileOverrides", "Invalid: $line")
                                    continue
                                }
                                // The group is used as written, while the name and value are
                                // URI-decoded.
                                val group = String(parts[0].toCharArray())
                                val name = Uri.decode(String(parts[1].toCharArray()))
                                // Decoded values are reused when short or when decoding changed nothing
                                val value: String = decodedValues[parts[2]] ?: String(parts[2].toCharArray()).let { raw ->
                                    val decoded = Uri.decode(raw)
                                    if (decoded.length < 1024 || decoded === raw) {
                                        decodedValues[raw] = decoded
                                    }
                                    decoded
                                }
                                // A later line with the same group and name overwrites the earlier
                                // value.
                                if (!flags.containsKey(group)) {
                                    flags[group] = HashMap()
                                }
                                flags[group]!![name] = value
                            }
                            Log.i("HermeticFileOverrides", "Parsed $file")
                            FlagOverrides(flags)
                        }
                    } catch (e: IOException) {
                        // Read failures propagate as an unchecked exception, and the finally block
                        // still restores the thread policy.
                        throw RuntimeException(e)
                    }
                    result = OptionalValue.of(overrides)
                }
            } finally {
                StrictMode.setThreadPolicy(policy)
            }
        }
        return result
    }

}
