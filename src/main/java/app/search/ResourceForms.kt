package app.search

import app.service.Resource

// Call forms of app.service.Resource that the search screens use.

/** The same state with [value] as its data (Resource.map). */
fun <T, R> Resource<T>.withData(value: R?): Resource<R> = map(value)

/** A loaded page carries "more pages follow" in its enabled flag (Resource.Success(value, hasMore)). */
val Resource<*>.hasMore: Boolean get() = enabled
