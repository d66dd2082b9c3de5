package ads

/**
 * Where on its screen an ad placement sits, as named by the "position" attribute of the ad
 * config. Items without a position are interstitials.
 */
enum class HubPosition {
    TOP, TOPFIXED, INLINE, BOTTOM, INTERSTITIAL;

    companion object {
        /**
         * Matches the config value against the constant names, ignoring case, dashes and
         * underscores ("top-fixed" gives TOPFIXED); an unknown value gives null.
         */
        @JvmStatic
        fun parse(value: String): HubPosition? {
            val key = value.replace("-", "").replace("_", "")
            return values().firstOrNull { it.name.equals(key, ignoreCase = true) }
        }
    }
}
