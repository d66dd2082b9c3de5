/*
 * Lists table-of-contents rows as plain TextViews built in code, one per PageSection, each
 * labelled from its start page and reporting taps to the listener given at construction. The
 * adapter only reads the public sections list, so whoever replaces it must also call
 * notifyDataSetChanged.
 */
package app.toc;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;

import java.util.Collections;
import java.util.List;

import app.analytics.DimensionUtils;
import app.article.PageSection;
import app.article.ReaderPage;

/**
 * The rows of the table of contents: one per section, its name and its first page; tapping a row
 * hands the section to the listener.
 */
public final class TocAdapter extends RecyclerView.Adapter<TocAdapter.SectionViewHolder> {

    /** Told which section the reader picked. */
    public interface SectionClickListener {
        void onSectionClick(PageSection section);
    }

    public final SectionClickListener listener;
    /** The sections shown; replace it and call notifyDataSetChanged. */
    public List<PageSection> sections = Collections.emptyList();

    public TocAdapter(SectionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The sides get 16dp and the top and bottom get half of that converted value.
        int padding = DimensionUtils.dpToPx(16);
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.text_primary));
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        final PageSection section = sections.get(position);
        ReaderPage start = section.startPage;
        // The page label is shown, or the page index as a number when the label is null or empty.
        // An empty section name becomes "" in the same way.
        String page = !TextUtils.isEmpty(start.pageLabel) ? start.pageLabel : String.valueOf(start.pageIndex);
        String name = !TextUtils.isEmpty(start.sectionName) ? start.sectionName : "";
        // The name and page are separated by two spaces, e.g. "Sports  12". With no name, only the
        // page shows.
        holder.title.setText(name.isEmpty() ? page : name + "  " + page);
        // The selected flag is set again on every bind because holders are reused across rows.
        holder.title.setSelected(section.isSelected);
        // A new listener is made on each bind so that it captures this row's section, and a
        // recycled holder never reports the row it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSectionClick(section);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    public static final class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public SectionViewHolder(TextView itemView) {
            super(itemView);
            this.title = itemView;
        }
    }
}
