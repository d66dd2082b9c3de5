package app.bookmarks;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of bookmark collections (its adapter is an app.collections.BookmarkCollectionsAdapter),
 * with a progress indicator over it while a change of the collections is being sent.
 */
public class BookmarkCollectionsView extends FrameLayout {
    public final RecyclerView recyclerView;
    public final ProgressBar progress;

    public BookmarkCollectionsView(Context context) {
        this(context, null);
    }

    public BookmarkCollectionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
        addView(progress, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** The change went through (or failed): the list is usable again. */
    public void hideLoading() {
        progress.setVisibility(GONE);
    }
}
