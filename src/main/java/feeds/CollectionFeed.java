package feeds;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import feed.BookmarksFeed;
import sections.SectionKey;

/**
 * The items of a user collection shown as a home feed section: the bookmarks feed of the signed-in
 * user's collection with the section's number, titled with the section's title.
 */
public class CollectionFeed extends BookmarksFeed {
    public final SectionKey key;

    public CollectionFeed(Service service, SectionKey key) {
        super(service, "current", collectionOf(key), false, false);
        this.key = key;
    }

    private static Collection collectionOf(SectionKey key) {
        Collection collection = new Collection();
        collection.id = String.valueOf(key.id);
        collection.title = collection.name = key.title;
        return collection;
    }

    public String getTitle() {
        return key.title;
    }
}
