package app.config

/**
 * A source of configuration values; get() reads them when called (nothing is cached).
 */
interface ConfigSource {
    fun get(): Any
}
