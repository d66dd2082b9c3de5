package app.defaults

/**
 * Moved to the article above; the page slides up.
 */
object SlideUpStep : DefaultsBase()
