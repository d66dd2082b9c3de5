/*
 * Relays a region tap from the region adapter to the filter view's listener. Unlike the other
 * filter taps, no filter travels with it.
 */
package app.details;

import kotlin.jvm.internal.Intrinsics;
import app.publications.ui.RegionAdapter;
import com.evsanor.pressreader.android.publications.model.Region;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class RegionFilterForwarder implements RegionAdapter.RegionListener {
    public final PublicationsFilterView view;

    public RegionFilterForwarder(PublicationsFilterView publicationsFilterView) {
        this.view = publicationsFilterView;
    }

    /**
     * The region must be non-null. With no listener set, the tap is ignored.
     */
    @Override
    public final void onRegionClick(Region region) {
        Intrinsics.checkNotNullParameter(region, "region");
        PublicationsFilterView.PublicationsFilterListener listener = this.view.getListener();
        if (listener != null) {
            listener.onRegionSelected(region);
        }
    }
}
