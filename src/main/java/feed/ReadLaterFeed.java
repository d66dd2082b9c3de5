/*
 * BookmarksFeed variant for the read-later collection that reports itself as unpaginated. Both
 * constructors pass their arguments to BookmarksFeed, and the shorter form sets both flags to
 * false.
 */
package feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class ReadLaterFeed extends BookmarksFeed {
    public ReadLaterFeed(Service service, String str, Collection collection) {
        super(service, str, collection, false, false);
    }

    @Override
    public boolean isPaginated() {
        return false;
    }

    public ReadLaterFeed(Service service, String str, Collection collection, boolean z, boolean z2) {
        super(service, str, collection, z, z2);
    }
}
