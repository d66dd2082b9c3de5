package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.annotation.SuppressLint;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import java.util.List;

import app.collections.ArticleListAdapter;
import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;
import feed.BookmarksFeed;
import feed.FeedProvider;

/**
 * A bookmarks collection (or a user collection section) as a list in the native flow stack: the
 * collection's name in the header, its items from the given feed, back in the toolbar.
 */
@SuppressLint("ViewConstructor")
public class BookmarksView extends FlowBlockListView {
    /** The profile whose collections are shown (null: the signed-in user). */
    public String profileId;
    /** The collections of the profile, when the caller knows them. */
    public List<Collection> collections;
    /** The collection shown. */
    public Collection collection;

    public BookmarksView(NativeSmartFlow smartFlow, FlowListener listener, Odyssey odyssey,
                         ArticlePreviewLayoutManager layoutManager) {
        super(smartFlow, SmartFlowView.SmartFlowMode.Bookmarks, listener, odyssey, layoutManager);
        setupToolbar();
    }

    /** The list's adapter over the given feed; it starts loading at once. */
    public ArticleListAdapter createAdapter(FeedProvider feed) {
        return new ArticleListAdapter(feed, imageLoader, pageLoader, tileLoader, scroller, true, null);
    }

    /** Shows the selected collection of the profile (loaded again from its start). */
    public void loadBookmarks(Service service, String profileId, List<Collection> collections, Collection selected) {
        this.profileId = profileId;
        this.collections = collections;
        this.collection = selected;
        if (adapter != null) {
            adapter.disposables.clear();
        }
        adapter = createAdapter(new BookmarksFeed(service, profileId, selected, false, false));
        recyclerView.setAdapter(adapter);
        String title = selected != null ? (selected.title != null ? selected.title : selected.name) : null;
        if (hasCustomHeader) {
            headerTitle.setText(title);
            updateHeader();
        } else {
            setHeader(title, null);
        }
    }
}
