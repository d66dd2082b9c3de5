package app.publications;

import android.view.View;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;

import java.util.List;

import app.books.BookGenre;
import app.search.SearchView2;

/**
 * The books list's genres observer: at the root (no category) the toolbar is filled from the genres
 * once they arrive, as it is filled directly for a category. The type parameter T is unused.
 */
public final class ArticleFlowArticleViewHolder<T> implements Observer<List<kotlin.Pair<BookGenre, Boolean>>> {
    public final PublicationsListToolbar toolbar;
    public final PublicationsListFragment fragment;
    public final View view;
    public final boolean hasCategory;

    public ArticleFlowArticleViewHolder(PublicationsListToolbar toolbar, PublicationsListFragment fragment, View view, boolean hasCategory) {
        this.toolbar = toolbar;
        this.fragment = fragment;
        this.view = view;
        this.hasCategory = hasCategory;
    }

    @Override
    public void onChanged(List<kotlin.Pair<BookGenre, Boolean>> genres) {
        // Without a toolbar of the list kind there is nothing to fill.
        if (toolbar == null || genres == null) {
            return;
        }
        SearchView2 model = PublicationsListFragment.viewModelOf(fragment);
        NewspaperFilter filter = model.getFilter();
        toolbar.updateFilter(model, filter, genres, null);
        if (!hasCategory) {
            toolbar.setupSearch(filter);
        }
    }
}
