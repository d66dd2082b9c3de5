/*
 * Declares an empty sealed class, so its subclasses must share its module and package.
 */
package app.internal.marker

sealed class MarkerBase
