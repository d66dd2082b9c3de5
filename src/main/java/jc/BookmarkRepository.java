package jc;

/**
 * Bookmark store of the composition root (AppComponent2.getBookmarkProvider()); one per process,
 * created lazily by the graph.
 */
public final class BookmarkRepository {
}
