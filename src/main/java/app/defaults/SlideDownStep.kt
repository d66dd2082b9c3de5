package app.defaults

/**
 * Moved to the article below; the page slides down.
 */
object SlideDownStep : DefaultsBase()
