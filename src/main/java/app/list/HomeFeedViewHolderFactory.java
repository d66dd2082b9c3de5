/*
 * Creates view holders for the home feed's own view types and passes every other type to the base
 * block factory. Categories (23) are inflated from a layout, and the categories view inside it is
 * found and handed to the holder. Section headers (15) use the linked header holder. The
 * publications hub (16) is built in code with an empty view, a choose-publications callback and 2
 * dp elevation. Banners (17) wrap a new banners view.
 */
package app.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.publications.view.BannersView;
import com.evsanor.pressreader.android.publications.view.CategoriesView;

import app.analytics.DimensionUtils;
import app.article3.BlockViewHolderFactory;
import app.article3.ParallaxViewHolder;
import app.article3.SectionHeaderLinkViewHolder;
import app.categories.BannersViewHolder;
import app.categories.CategoriesViewHolder;
import app.categories.PublicationsHomeViewHolder;
import app.flow.FlowListener;

public final class HomeFeedViewHolderFactory extends BlockViewHolderFactory {
    private final FlowListener flowListener;
    public HomeFeedViewHolderFactory(FlowListener flowListener) {
        super();
        this.flowListener = flowListener;
    }

    @Override
    public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        ParallaxViewHolder<?> holder;
        if (viewType == 23) { // categories block
            Context context = parent.getContext();
            // Inflated with attachToRoot false, so the parent is used only for layout parameters
            // and the RecyclerView attaches the view itself.
            View view = LayoutInflater.from(context).inflate(R.layout.publications_section, parent, false);
            CategoriesView itemView = (CategoriesView) view.findViewById(R.id.categories_view);
            holder = new CategoriesViewHolder(view, itemView);
        } else if (viewType == 15) { // section header
            holder = SectionHeaderLinkViewHolder.createLinked(parent);
        } else if (viewType == 16) { // publications hub
            Context context = parent != null ? parent.getContext() : null;
            PublicationsHomeView itemView = new PublicationsHomeView(context, null);
            itemView.setEmptyViewEnabled(true);
            itemView.setListener(new PublicationsHomeView.Listener() {
                @Override
                public void onChooseClick(View view) {
                    // Choosing publications goes to the flow listener; item clicks on the hub do
                    // nothing here.
                    flowListener.onChoosePublications();
                }

                @Override
                public void onItemClick(View view) {
                }
            });
            itemView.setElevation(DimensionUtils.dpToPxFloat(2));
            holder = new PublicationsHomeViewHolder(itemView);
        } else if (viewType == 17) { // banners
            BannersView bannerView = new BannersView(parent.getContext(), null);
            holder = new BannersViewHolder(bannerView);
        } else {
            // Every other view type is built by the base factory.
            holder = super.createViewHolder(parent, viewType);
        }
        return holder;
    }
}
