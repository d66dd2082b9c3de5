package app.defaults

/**
 * Moved forward into the next section.
 */
object NextSectionStep : DefaultsBase()
