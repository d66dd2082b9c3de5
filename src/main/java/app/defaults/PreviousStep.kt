package app.defaults

/**
 * Moved one article back within the section.
 */
object PreviousStep : DefaultsBase()
