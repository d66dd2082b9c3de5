/*
 * Relays a genre tap from the genre adapter to the filter view's listener, passing the genre and
 * its filter through unchanged.
 */
package app.details;

import kotlin.jvm.internal.Intrinsics;
import app.books.BookGenre;
import app.publications.ui.GenreAdapter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class GenreFilterForwarder implements GenreAdapter.GenreListener {
    public final PublicationsFilterView view;

    public GenreFilterForwarder(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    /**
     * Both arguments are checked for null before anything else runs. With no listener on the view,
     * the tap has no effect.
     */
    @Override
    public final void onGenreClick(BookGenre bookGenre, NewspaperFilter newspaperFilter) {
        Intrinsics.checkNotNullParameter(bookGenre, "genre");
        Intrinsics.checkNotNullParameter(newspaperFilter, "filter");
        PublicationsFilterView.PublicationsFilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onGenreSelected(bookGenre, newspaperFilter);
        }
    }
}
