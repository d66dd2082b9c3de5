package selector;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.JsonElement;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.article.Issue;
import app.collections.BookmarkCollectionsAdapter;
import app.pageset.PageSet;

/**
 * What the collections dialog files when no article is given: pages of an issue (a page set,
 * new or already saved) with the collections it is already in.
 */
public class ItemsSelector {
    public final Service service;
    public final Issue issue;
    public final Set<Integer> pages;
    public final PageSet pageSet;
    public final JsonElement json;
    /** The collections the page set is already filed in (null when not known). */
    public final Set<String> collectionIds;

    public ItemsSelector(Service service, Issue issue, HashSet<Integer> pages, PageSet pageSet, JsonElement json,
                         Set<String> collectionIds) {
        this.service = service;
        this.issue = issue;
        this.pages = pages;
        this.pageSet = pageSet;
        this.json = json;
        this.collectionIds = collectionIds;
    }

    /** The dialog's list: the collections with the page picker of the issue's pages above them. */
    public BookmarkCollectionsAdapter createAdapter(List<Collection> collections) {
        return new BookmarkCollectionsAdapter(collections, issue, pages, pageSet, true);
    }
}
