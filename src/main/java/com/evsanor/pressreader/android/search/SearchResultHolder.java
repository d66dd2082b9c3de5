package com.evsanor.pressreader.android.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A publication row of the quick search; a tap (ViewClickListener kind 25) closes the search and
 * opens the publication through the presenter.
 */
public class SearchResultHolder extends RecyclerView.ViewHolder {
    public final SearchPresenter presenter;

    public SearchResultHolder(View itemView, SearchPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
    }
}
