/*
 * Three report strictness levels, each with the lowercase label used in descriptions.
 */
package reporting

enum class ReportLevel(val description: String) {
  IGNORE("ignore"),
  WARN("warn"),
  STRICT("strict");

  fun isIgnore(): Boolean = this == IGNORE

  fun isWarning(): Boolean = this == WARN

  companion object
}
