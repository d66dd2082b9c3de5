package com.evsanor.pressreader.android.search;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A hot spot row of the quick search: its content view shows the hot spot. */
public class SearchHotSpotHolder extends RecyclerView.ViewHolder {
    public final View content;

    public SearchHotSpotHolder(View itemView, View content) {
        super(itemView);
        this.content = content;
    }
}
