package app.defaults

/**
 * The article already shown is shown again in place; no slide animation runs.
 */
object CurrentStep : DefaultsBase()
