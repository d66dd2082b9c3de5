/*
 * Rows of the feed list: a nullable title, an id, a view type.
 */
package app.feed.items

interface FeedItem {

    val title: String?

    val itemId: Long

    val viewType: Int
}
