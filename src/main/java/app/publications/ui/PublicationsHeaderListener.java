/*
 * Turns a see-all click on a publications header into a see-all request on the publications
 * adapter's listener, passing the header's first item.
 */
package app.publications.ui;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

public final class PublicationsHeaderListener implements PublicationsHeaderView.PublicationsHeaderListener {
    public final HubItemView itemView;
    public final PublicationsAdapter presenter;

    public PublicationsHeaderListener(PublicationsAdapter publicationsAdapter, HubItemView hubItemView) {
        this.presenter = publicationsAdapter;
        this.itemView = hubItemView;
    }

    @Override
    public void onSeeAllClick() {
        PublicationsAdapter.Listener listener = this.presenter.listener;
        if (listener != null) {
            // The item view must be a PublicationsHeader or the cast fails on click. With no
            // listener set the click is ignored.
            listener.onSeeAllClick(((HubItemView.PublicationsHeader) this.itemView).firstItem());
        }
    }
}
