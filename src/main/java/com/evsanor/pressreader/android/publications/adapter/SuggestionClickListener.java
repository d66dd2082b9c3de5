/*
 * Reports a click on a named suggestion to the adapter's listener, if one is set.
 */
package com.evsanor.pressreader.android.publications.adapter;

import android.view.View;

import app.catalog.SearchItem;

public final class SuggestionClickListener implements View.OnClickListener {
    public final SearchSuggestionsAdapter.SuggestionViewHolder holder;
    public final SearchItem suggestion;

    public SuggestionClickListener(SearchSuggestionsAdapter.SuggestionViewHolder holder, SearchItem suggestion) {
        this.holder = holder;
        this.suggestion = suggestion;
    }

    @Override
    public final void onClick(View view) {
        // Read at click time, so a listener set after binding is still used.
        SearchSuggestionsAdapter.SuggestionListener listener = this.holder.getAdapter().clickListener;
        if (listener != null) {
            // The cast holds because the adapter attaches this listener only to NamedItem
            // suggestions.
            listener.onSuggestionClicked(((SearchItem.NamedItem) this.suggestion).getName(), this.suggestion instanceof SearchItem.HistoryItem);
        }
    }
}
