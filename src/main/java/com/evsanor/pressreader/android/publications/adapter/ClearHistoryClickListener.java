package com.evsanor.pressreader.android.publications.adapter;

import android.view.View;

/**
 * The clear button of the search history title: tells the adapter's listener, read at click
 * time, that the history is to be cleared. Nothing happens while there is no listener.
 */
public final class ClearHistoryClickListener implements View.OnClickListener {
    public final SearchSuggestionsAdapter.SuggestionViewHolder holder;

    public ClearHistoryClickListener(SearchSuggestionsAdapter.SuggestionViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        SearchSuggestionsAdapter.SuggestionListener listener = this.holder.getAdapter().clickListener;
        if (listener != null) {
            listener.onHistoryCleared();
        }
    }
}
