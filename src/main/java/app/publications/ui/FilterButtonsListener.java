/*
 * Relays a filter button click, with the filter and the clicked view, to the publications
 * adapter's listener through onPublicationClick. The listener is looked up at click time, and
 * without one the click is dropped.
 */
package app.publications.ui;

import android.view.View;

import filters.Filter;

import com.evsanor.pressreader.android.publications.view.FilterButtonsView;

public final class FilterButtonsListener implements FilterButtonsView.FilterButtonsListener {
    public final PublicationsAdapter presenter;

    public FilterButtonsListener(PublicationsAdapter publicationsAdapter) {
        this.presenter = publicationsAdapter;
    }

    @Override
    public void onFilterClick(Filter filter, View view) {
        PublicationsAdapter.Listener listener = this.presenter.listener;
        if (listener != null) {
            listener.onPublicationClick(filter, view);
        }
    }
}
