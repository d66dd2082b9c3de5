package app.search2

import app.service.Resource

// Forms of app.service.Resource that SearchViewModel uses.

/** Whether the failed load may be tried again (Failure.recoverable). */
val Resource.Failure<*>.isRecoverable: Boolean get() = recoverable

/** Loading again with the current value kept; isLoadMore marks a next page being loaded (the enabled flag). */
fun <T> Resource<T>.toLoading(isLoadMore: Boolean = false): Resource.Cached<T> = Resource.Cached(value, isLoadMore)
