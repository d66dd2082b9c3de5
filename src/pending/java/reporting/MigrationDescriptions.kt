/*
 * Turns report settings into description strings: the main level, an optional under-migration
 * level, then one "@key:level" entry per keyed level.
 */
package reporting

internal class MigrationDescriptions(private val settings: ReportSettings) : () -> Array<String> {
  override fun invoke(): Array<String> {
    val info = ArrayList<String>()
    info.add(settings.level.description)
    settings.migrationLevel?.description?.let { info += "under-migration:$it" }

    settings.levels.forEach { (key, level) ->
      info += "@$key:${level.description}"
    }

    return info.toTypedArray()
  }
}
