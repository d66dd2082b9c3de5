/*
 * Empty sealed root; subclasses must share its package and module.
 */
package marker

sealed class DefaultsBase
