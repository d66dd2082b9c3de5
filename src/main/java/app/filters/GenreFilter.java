/*
 * Holds a newspaper filter with a list of genre and Boolean pairs plus its view, as a FilterBase
 * variant. Fields are final and fixed at construction.
 */
package app.filters;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.books.BookGenre;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import androidx.core.util.Pair;

public final class GenreFilter extends FilterBase {
    public final NewspaperFilter filter;
    public final List<Pair<BookGenre, Boolean>> genres;
    public final View view;

    public GenreFilter(NewspaperFilter filter, List<Pair<BookGenre, Boolean>> genres, View view) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        // Both filter and genres must be non-null; view may be null.
        Intrinsics.checkNotNullParameter(genres, "genres");
        this.filter = filter;
        this.genres = genres;
        this.view = view;
    }
}
