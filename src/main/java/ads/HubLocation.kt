package ads

/**
 * Screen an ad placement belongs to, as named by the "placement" attribute of the ad config.
 */
enum class HubLocation {
    HOME, EXPLORE, DOWNLOADED, ARTICLE;

    companion object {
        /**
         * Matches the config value against the constant names, ignoring case, dashes and
         * underscores ("Home", "downloaded"); an unknown value gives null.
         */
        @JvmStatic
        fun parse(value: String): HubLocation? {
            val key = value.replace("-", "").replace("_", "")
            return values().firstOrNull { it.name.replace("_", "").equals(key, ignoreCase = true) }
        }
    }
}
