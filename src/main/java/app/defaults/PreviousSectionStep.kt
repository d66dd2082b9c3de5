package app.defaults

/**
 * Moved back into the previous section.
 */
object PreviousSectionStep : DefaultsBase()
