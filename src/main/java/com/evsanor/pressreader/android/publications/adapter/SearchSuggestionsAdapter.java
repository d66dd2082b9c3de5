/*
 * Shows search history and suggestions in a RecyclerView and diffs each submitted list with
 * DIFF_CALLBACK. getItemViewType picks the title layout for Placeholder items and the item layout
 * for all others. onBindViewHolder fills each view by the item's subtype. Named items get a
 * SuggestionClickListener that reports the name to clickListener. The history header shows and
 * wires the clear button, and the other headers hide it.
 */
package com.evsanor.pressreader.android.publications.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.SearchItem;

import com.evsanor.lnc.android.R;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.list.NullSafeListAdapter;

import logging.Logger;

import ui.ToolbarUtils;

import kotlin.jvm.internal.Reflection;

/**
 * Адаптер для истории и пропозалов поиска. Состоит из двух элементов: заголовка списка и самого списка.
 */
public final class SearchSuggestionsAdapter extends NullSafeListAdapter {

    /**
     * The list given to the constructor, which is also the first list passed to submitList.
     */
    public final List<SearchItem> suggestions;

    public SuggestionListener clickListener;

    /**
     * Two items match only when their runtime classes are equal. Among those, any two placeholders
     * count as the same item, and named items match by name. So two NamedItems of one class, both
     * named "news", are updated in place instead of being removed and reinserted. Contents match
     * by equals.
     */
    public static final DiffUtil.ItemCallback<SearchItem> DIFF_CALLBACK = new DiffUtil.ItemCallback<SearchItem>() {

        @Override
        public boolean areItemsTheSame(SearchItem old, SearchItem new_) {
            Intrinsics.checkNotNullParameter(old, "old");
            Intrinsics.checkNotNullParameter(new_, "new");
            if (!Intrinsics.areEqual(Reflection.getOrCreateKotlinClass(old.getClass()), Reflection.getOrCreateKotlinClass(new_.getClass()))) {
                return false;
            }
            return new_ instanceof SearchItem.Placeholder || new_ instanceof SearchItem.NamedItem && old instanceof SearchItem.NamedItem && Intrinsics.areEqual(((SearchItem.NamedItem) new_).getName(), ((SearchItem.NamedItem) old).getName());
        }

        @Override
        public boolean areContentsTheSame(SearchItem old, SearchItem new_) {
            Intrinsics.checkNotNullParameter(old, "old");
            Intrinsics.checkNotNullParameter(new_, "new");
            return Intrinsics.areEqual(old, new_);
        }
    };

    public SearchSuggestionsAdapter(List<? extends SearchItem> data) {
        super(DIFF_CALLBACK);
        Intrinsics.checkNotNullParameter(data, "data");
        this.suggestions = (List<SearchItem>) data;
        submitList((List) data);
    }

    @Override
    public int getItemViewType(int i) {
        // The enum ordinal serves as the view type id; onCreateViewHolder compares against the
        // same ordinal.
        return getItem(i) instanceof SearchItem.Placeholder ? ViewType.Title.ordinal() : ViewType.Item.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        SuggestionViewHolder holder = (SuggestionViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object item = getItem(i);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
        SearchItem suggestion = (SearchItem) item;
        Intrinsics.checkNotNullParameter(suggestion, "suggestion");
        // Branch order matters: an item of more than one of these types is bound by the first
        // branch that matches.
        if (suggestion instanceof SearchItem.NamedItem) {
            holder.getTitleView().setText(((SearchItem.NamedItem) suggestion).getName());
            holder.itemView.setOnClickListener(new SuggestionClickListener(holder, suggestion));
        } else if (suggestion instanceof SearchItem.LoadingItem) {
            TextView titleView = holder.getTitleView();
            View view = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            titleView.setText(context.getResources().getString(R.string.history));
            // The clear button is optional in the layouts, so each use is null-checked.
            View clearButton = holder.getClearButton();
            if (clearButton != null) {
                ToolbarUtils.setVisible(clearButton, true);
            }
            View clearButton2 = holder.getClearButton();
            if (clearButton2 != null) {
                clearButton2.setOnClickListener(new ClearHistoryClickListener(holder));
            }
        } else if (suggestion instanceof SearchItem.NoResultsItem) {
            TextView titleView2 = holder.getTitleView();
            View view2 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "itemView");
            Context context2 = view2.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "itemView.context");
            titleView2.setText(context2.getResources().getString(R.string.search_trending_title));
            // Hidden explicitly because a recycled holder may still show it from an earlier
            // history header.
            View clearButton3 = holder.getClearButton();
            if (clearButton3 != null) {
                ToolbarUtils.setVisible(clearButton3, false);
            }
        } else if (suggestion instanceof SearchItem.RetryItem) {
            TextView titleView3 = holder.getTitleView();
            View view3 = holder.itemView;
            Intrinsics.checkNotNullExpressionValue(view3, "itemView");
            Context context3 = view3.getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "itemView.context");
            titleView3.setText(context3.getResources().getString(R.string.suggestions));
            View clearButton4 = holder.getClearButton();
            if (clearButton4 != null) {
                ToolbarUtils.setVisible(clearButton4, false);
            }
        } else {
            // Unknown subtypes are only logged, so the holder keeps whatever text it last showed.
            Logger.log("SearchSuggestionsAdapter", "Unknown item " + Reflection.getOrCreateKotlinClass(suggestion.getClass()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(i == ViewType.Title.ordinal() ? R.layout.search_suggestion_title : R.layout.search_suggestion_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare\u2026          false\n        )");
        return new SuggestionViewHolder(inflate);
    }

    /**
     * Caches the title view and the clear button. The title view must exist or construction
     * throws; the clear button may be null.
     */
    public final class SuggestionViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;

        private final View clearButton;

        SuggestionViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.title);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById<TextView>(R.id.title)");
            this.titleView = (TextView) findViewById;
            this.clearButton = view.findViewById(R.id.clear_button);
        }

        public final TextView getTitleView() {
            return this.titleView;
        }

        public final View getClearButton() {
            return this.clearButton;
        }

        /**
         * Lets SuggestionClickListener read the adapter's current clickListener at click time.
         */
        SearchSuggestionsAdapter getAdapter() {
            return SearchSuggestionsAdapter.this;
        }
    }

    /**
     * Интерфейс для обработки событий в списке пропозалов.
     */
    public interface SuggestionListener {
        /**
         * SuggestionClickListener passes the suggestion's name and whether it is a HistoryItem.
         */
        void onSuggestionClicked(String str, boolean z);

        void onHistoryCleared();
    }

    public enum ViewType {
        Item,
        Title
    }
}
