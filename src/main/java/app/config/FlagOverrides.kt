package app.config

/**
 * Flag values read from an overrides file: group name to (flag name to value).
 */
class FlagOverrides(@JvmField val flags: Map<String, Map<String, String>>)
