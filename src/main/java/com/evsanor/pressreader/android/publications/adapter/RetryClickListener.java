/*
 * Handles a click on the retry control by asking the adapter's host to reset its filters, and does
 * nothing if the host is no longer available.
 */
package com.evsanor.pressreader.android.publications.adapter;

import android.view.View;

import app.search.HomeScreenContract;

public final class RetryClickListener implements View.OnClickListener {
    public final SearchResultsArticlesAdapter owner;

    public RetryClickListener(SearchResultsArticlesAdapter r1) {
        this.owner = r1;
    }

    @Override
    public final void onClick(View view) {
        HomeScreenContract homeScreenContract = this.owner.hostRef.get();
        if (homeScreenContract != null) {
            homeScreenContract.resetFilters();
        }
    }
}
