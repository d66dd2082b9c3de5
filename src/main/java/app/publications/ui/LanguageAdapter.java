/*
 * Lists languages as rows showing the language name and its position value in the count field, and
 * reports taps to a LanguageListener with the adapter's filter. Each bind attaches a
 * LanguageClickListener that looks up the listener on click, so it may be assigned after the
 * adapter is attached.
 */
package app.publications.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.Language;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.List;

public final class LanguageAdapter extends RecyclerView.Adapter {
    public final NewspaperFilter filter;
    public final List<Language> languages;
    public LanguageListener listener;

    public interface LanguageListener {
        void onLanguageClick(Language language, NewspaperFilter newspaperFilter);
    }

    public LanguageAdapter(List<? extends Language> languages, NewspaperFilter filter) {
        // Unchecked cast of the wildcard list; it is held, not copied, so callers must notify
        // after changing it.
        this.languages = (List<Language>) languages;
        this.filter = filter;
    }

    @Override
    public int getItemCount() {
        return this.languages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        LanguageViewHolder languageViewHolder = (LanguageViewHolder) viewHolder;
        Language language = this.languages.get(i);
        languageViewHolder.title.setText(language.name);
        TextView textView2 = languageViewHolder.count;
        // position is shown through String.valueOf, so the number appears as text rather than
        // being taken as a resource id.
        textView2.setText(String.valueOf(language.position));
        languageViewHolder.itemView.setOnClickListener(new LanguageClickListener(this, language));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_store_language_item, viewGroup, false);
        return new LanguageViewHolder(inflate);
    }

    public final class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final TextView count;
        public final TextView title;

        public LanguageViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.count = (TextView) view.findViewById(R.id.count);
        }
    }
}
