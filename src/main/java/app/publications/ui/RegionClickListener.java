/*
 * Reports a tapped region to the RegionAdapter's listener, which is read at click time, so it may
 * be set after binding; with no listener the tap is ignored.
 */
package app.publications.ui;

import android.view.View;

import com.evsanor.pressreader.android.publications.model.Region;

public final class RegionClickListener implements View.OnClickListener {

    public final RegionAdapter adapter;

    public final Region region;

    public RegionClickListener(RegionAdapter regionAdapter, Region region) {
        this.adapter = regionAdapter;
        this.region = region;
    }

    @Override
    public final void onClick(View view) {
        RegionAdapter.RegionListener regionListener = this.adapter.listener;
        if (regionListener != null) {
            regionListener.onRegionClick(this.region);
        }
    }

}
