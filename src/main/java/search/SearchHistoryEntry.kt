package search

/**
 * One entry of the search history list: the text searched for, shown as a history item on the
 * search screen (SearchViewModel's loadInterests / SearchItem.HistoryItem).
 */
data class SearchHistoryEntry(val value: String)
