/*
 * Declares a memberless sealed base type; its subclasses must live in this package and module.
 */
package app.defaults

sealed class DefaultsBase
