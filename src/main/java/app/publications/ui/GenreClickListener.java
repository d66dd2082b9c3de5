/*
 * Hands the genre from a tapped pair, without its flag, plus the adapter's filter to the
 * GenreAdapter's listener. The listener is looked up on each click, and a null one makes the tap a
 * no-op.
 */
package app.publications.ui;

import android.view.View;

import app.books.BookGenre;
import androidx.core.util.Pair;

public final class GenreClickListener implements View.OnClickListener {

    public final Pair<BookGenre, Boolean> genre;

    public final GenreAdapter adapter;

    public GenreClickListener(GenreAdapter adapter, Pair<BookGenre, Boolean> genre) {
        this.adapter = adapter;
        this.genre = genre;
    }

    @Override
    public final void onClick(View view) {
        GenreAdapter.GenreListener genreListener = this.adapter.listener;
        if (genreListener != null) {
            genreListener.onGenreClick((BookGenre) this.genre.first, this.adapter.filter);
        }
    }
}
