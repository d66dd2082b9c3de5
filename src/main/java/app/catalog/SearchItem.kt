/*
 * Models rows of a search list: three singleton placeholders for the empty, loading and retry
 * states, and data items that carry a nullable name.
 */
package app.catalog

import com.google.gson.JsonObject

sealed class SearchItem {
    object NoResultsItem : Placeholder()
    object LoadingItem : Placeholder()
    object RetryItem : Placeholder()

    open class Placeholder : SearchItem()

    open class NamedItem(open val name: String?) : SearchItem()

    data class TrendingItem(override val name: String?) : NamedItem(name) {
        /**
         * Reads the JSON name member through Gson's asString.
         */
        constructor(jsonData: JsonObject) : this(jsonData["name"].asString)
    }

    data class HistoryItem(override val name: String?) : NamedItem(name)

    data class StorySuggestionItem(override val name: String?) : NamedItem(name)
}
