/*
 * Lists book genres as text rows and reports taps to a GenreListener with the adapter's filter.
 * Each entry pairs a genre with a flag: when the flag is true the title is shown in capitals at
 * 60% opacity, otherwise as written at full opacity. Taps are routed through a GenreClickListener
 * created on each bind.
 */
package app.publications.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.books.BookGenre;
import androidx.core.util.Pair;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class GenreAdapter extends RecyclerView.Adapter {
    public final NewspaperFilter filter;
    public final List<Pair<BookGenre, Boolean>> genres;
    public GenreListener listener;

    public interface GenreListener {
        void onGenreClick(BookGenre bookGenre, NewspaperFilter newspaperFilter);
    }

    public GenreAdapter(List<Pair<BookGenre, Boolean>> genres, NewspaperFilter newspaperFilter) {
        this.genres = genres;
        this.filter = newspaperFilter;
    }

    @Override
    public int getItemCount() {
        return this.genres.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GenreViewHolder genreViewHolder = (GenreViewHolder) viewHolder;
        Pair<BookGenre, Boolean> genre = this.genres.get(i);
        // Capitals and alpha are set on every bind in both cases, so a recycled row never keeps
        // the styling of the genre it showed before; a null flag in the pair throws here when
        // unboxed.
        boolean booleanValue = ((Boolean) genre.second).booleanValue();
        TextView textView = genreViewHolder.title;
        textView.setAllCaps(booleanValue);
        genreViewHolder.title.setAlpha(booleanValue ? 0.6f : 1.0f);
        genreViewHolder.title.setText(((BookGenre) genre.first).name);
        genreViewHolder.itemView.setOnClickListener(new GenreClickListener(this, genre));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_store_genre_item, viewGroup, false);
        return new GenreViewHolder(inflate);
    }

    public final class GenreViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public GenreViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
        }
    }
}
