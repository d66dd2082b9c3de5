/*
 * Holds one page of article search hits, its start offset and query.
 */
package com.evsanor.pressreader.android.publications.model

import app.feed.items.FeedItem

data class ArticlesSearchResult(
    val items: MutableList<FeedItem>?,
    val startOffset: Int,
    val query: String
)
