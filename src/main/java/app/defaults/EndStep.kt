package app.defaults

/**
 * No article follows; the current article stays and playback is left as it is.
 */
object EndStep : DefaultsBase()
