/*
 * List adapter for a featured publications strip built on NewspaperListSource. It makes a
 * HeightFitCell for each catalog item and restyles the standard thumbnail view. It swaps in a
 * MoreView for one view type. Calendar items are dimmed when offline and report taps through
 * clickListener. Everything else is left to the parent class.
 */
package ui.featured;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.analytics.DimensionUtils;
import app.newspaper.cells.HeightFitCell;
import app.newspaper.cells.NewspaperCell;
import app.publications.ui.NewspaperListSource;
import app.publications.ui.PublicationAdapter;
import app.service.NetworkUtils;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.home.thumbnail.view.MoreView;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView;
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView;

import io.reactivex.disposables.CompositeDisposable;

public class FeaturedAdapter extends NewspaperListSource {

    /**
     * Set by the owner; while it is null, taps on calendar items do nothing.
     */
    public ClickListener clickListener;
    /**
     * Passed to each HeightFitCell together with the inherited compact flag.
     */
    public final boolean compact2;

    public FeaturedAdapter(String baseUrl,
                           Point thumbnailSize,
                           @NonNull CompositeDisposable subscription,
                           boolean compact2,
                           NewspaperFilter.FilterMode filterMode) {
        super(baseUrl, thumbnailSize, true, subscription, filterMode);

        this.compact2 = compact2;
    }

    @Override
    public NewspaperCell createViewModel(@NonNull CatalogItem newspaper) {
        // Each item gets a HeightFitCell sized to thumbnailSize and sharing the adapter's
        // subscription container.
        return new HeightFitCell(
                newspaper,
                this.subscription,
                baseUrl,
                thumbnailSize.x,
                thumbnailSize.y,
                compact,
                compact2
        );
    }

    @NonNull
    @Override
    public ThumbnailView createThumbnailView(@NonNull ViewGroup parent) {
        ThumbnailView thumbnailView = super.createThumbnailView(parent);

        // The control panel setting comes from a boolean resource, so it can differ between
        // resource configurations.
        thumbnailView.setShowControlPanel(thumbnailView.getResources().getBoolean(R.bool.publications_featured_cell_show_control_panel));

        View thumbnailFrame = thumbnailView.findViewById(R.id.thumbnail_frame);
        // The elevation makes the frame cast a shadow under the card.
        thumbnailFrame.setElevation(DimensionUtils.dpToPx(4));
        // The title color comes from the theme's feedCardTitleTextColor and is white when the
        // theme does not set it; the TypedArray is recycled right after the read and must not be
        // used after that.
        final TypedArray typedArray = thumbnailView.getContext().obtainStyledAttributes(new int[]{R.attr.feedCardTitleTextColor});
        int titleColor = typedArray.getColor(0, Color.WHITE);
        typedArray.recycle();
        ((TextView) thumbnailView.findViewById(R.id.title)).setTextColor(titleColor);
        ((TextView) thumbnailView.findViewById(R.id.date)).setTextColor(thumbnailView.getResources().getColor(R.color.publications_home_subtitle));
        ((DownloadProgressView) thumbnailView.findViewById(R.id.download_progress)).setButtonColor(R.color.publications_home_button);

        return thumbnailView;
    }

    @Override
    public View createView(@NonNull ViewGroup parent, int viewType) {
        final View view;
        // view type 17 is the "more" cell
        if (viewType != 17) {
            view = super.createView(parent, viewType);
        } else {
            // The thumbnail is sized to thumbnailSize so the more cell lines up with the
            // publication cells beside it.
            MoreView moreView = new MoreView(parent.getContext(), null);
            final View thumbnail = moreView.findViewById(R.id.thumbnail);
            thumbnail.getLayoutParams().width = thumbnailSize.x;
            thumbnail.getLayoutParams().height = thumbnailSize.y;
            view = moreView;
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull PublicationAdapter.PublicationViewHolder holder, int position) {
        // Calendar items skip the parent's binding entirely; all other items bind as usual.
        if (getItem(position) instanceof HubItemView.Calendar) {
            View view = holder.itemView;
            // Alpha is set only at bind time, so a cell keeps its dimming until it is bound again
            // after connectivity changes.
            view.setAlpha(NetworkUtils.isNetworkConnected() ? 1.0F : 0.5F);
            view.setOnClickListener(view1 -> {
                // The listener is read at click time, so a listener set after binding still gets
                // the tap.
                ClickListener listener = clickListener;
                if (listener != null) {
                    listener.onClick(view1);
                }
            });
        } else super.onBindViewHolder(holder, position);
    }

    /**
     * Receives taps on calendar items, with the tapped item view.
     */
    public interface ClickListener {
        void onClick(View view);
    }
}
