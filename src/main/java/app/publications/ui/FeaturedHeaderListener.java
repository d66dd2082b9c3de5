/*
 * Turns a click on a featured publications header into a see-all request on the publications
 * adapter's listener, passing the first item of the header it was built for.
 */
package app.publications.ui;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView;

public final class FeaturedHeaderListener implements FeaturedPublicationsHeaderView.FeaturedPublicationsHeaderListener {
    public final HubItemView itemView;
    public final PublicationsAdapter presenter;

    public FeaturedHeaderListener(PublicationsAdapter publicationsAdapter, HubItemView hubItemView) {
        this.presenter = publicationsAdapter;
        this.itemView = hubItemView;
    }

    @Override
    public void onHeaderClick() {
        PublicationsAdapter.Listener listener = this.presenter.listener;
        if (listener != null) {
            // The cast requires a FeaturedPublicationsHeader, so another item kind fails with
            // ClassCastException on click. With no listener the click is skipped.
            listener.onSeeAllClick(((HubItemView.FeaturedPublicationsHeader) this.itemView).firstItem());
        }
    }
}
