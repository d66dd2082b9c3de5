package app.speech

import android.content.SharedPreferences
import android.content.res.AssetManager
import com.google.gson.Gson
import com.google.gson.JsonArray

class PaceModel(
    language: String,
    val pace: ReadingSpeed,
    @JvmField
    val prefs: SharedPreferences,
    val assets: AssetManager)
{
    // Accumulated duration values of the model (12 entries)
    @JvmField
    val durations = arrayOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0)
    // Key of the model in preferences and name of its asset file
    @JvmField
    val modelName = "model_" + language + "_" + pace.value
    // Number of samples accumulated for each duration value
    @JvmField
    val counts = arrayOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    // Java reads the durations both as the field and through this getter
    fun getDurations(): Array<Double> = durations

    // Pace factor relative to the regular speed of 100
    val scale = lazy { pace.value / 100.0 }

    init {
        // Load the model either from preferences or from assets/MODEL_NAME.json
        val lines = loadValues()
        // Fall back to empty values if nothing could be loaded or parsed
        if (lines == null || !fillValues(lines)) {
            // Count 1 with a zero duration makes every average 0 and avoids dividing by a zero
            // count.
            for (r in 0..11) {counts[r] = 1; durations[r] = 0.0}
        }
    }

    // Load saved model from preferences or from asset with model name {modelName}.json
    private fun loadValues(): List<String>? {
        try {
            val value = prefs.getString(modelName, null)
            // Preferences hold the values as comma-separated text, while the asset holds a JSON
            // array.
            if (value != null) return value.split(",")
            assets.open("$modelName.json").bufferedReader().use { reader ->
                val json = Gson().fromJson(reader, JsonArray::class.java)
                return json.map { it.toString() }
            }
        }
        catch(e: Exception) {
        }
        // Any failure, such as a missing asset or malformed JSON, ends here and leads to the
        // fallback values.
        return null
    }

    // Parse the loaded values, exactly 12 are expected
    private fun fillValues(lines: List<String>): Boolean {
        try {
            if (lines.count() != 12) throw RuntimeException("Not valid model")
            for (c in 0..11) {
                // Each value is stored as a sum of 100 samples, so its average is the loaded
                // value, e.g. "0.25" gives 25.0 / 100 = 0.25.
                val x = lines[c].toDouble() * 100
                durations[c] = x
                counts[c] = 100
            }
            return true
        }
        catch(e: Exception) {
            return false
        }
    }

    // Get durations averaged over their sample counts
    fun averageDurations(): Array<Double> {
        // A zero count leaves the value as it is instead of dividing by zero.
        return durations
            .mapIndexed { i, x -> if (counts[i] == 0) x else x / counts[i] }
            .toTypedArray()
    }
}
