package app.defaults

/**
 * Moved one article forward within the section.
 */
object NextStep : DefaultsBase()
