/*
 * Lists regions as rows with the region title and its item count, and reports taps to a
 * RegionListener, which unlike the other catalog adapters here receives no filter. Rows reuse the
 * local_store_language_item layout, so they rely on its title and count ids. Each bind attaches a
 * RegionClickListener that reads the listener on click.
 */
package app.publications.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.model.Region;

import java.util.List;

public final class RegionAdapter extends RecyclerView.Adapter {

    public final List<Region> regions;

    public RegionListener listener;


    public interface RegionListener {
        void onRegionClick(Region region);
    }

    /**
     * The list is held, not copied; changes to it need a notify call on this adapter.
     */
    public RegionAdapter(List<Region> list) {
        this.regions = list;
    }

    @Override
    public int getItemCount() {
        return this.regions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RegionViewHolder regionViewHolder = (RegionViewHolder) viewHolder;
        Region region = this.regions.get(i);
        regionViewHolder.title.setText(region.getTitle());
        TextView textView2 = regionViewHolder.count;
        // String.valueOf makes the count text rather than a resource id.
        textView2.setText(String.valueOf(region.getItemsCount()));
        regionViewHolder.itemView.setOnClickListener(new RegionClickListener(this, region));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.local_store_language_item, viewGroup, false);
        return new RegionViewHolder(inflate);
    }

    public final class RegionViewHolder extends RecyclerView.ViewHolder {
        public final TextView count;

        public final TextView title;

        public RegionViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.title);
            this.count = (TextView) view.findViewById(R.id.count);
        }
    }
}
