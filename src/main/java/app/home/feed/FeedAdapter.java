/*
 * Builds the view holders for the home feed, picking a holder for each view type and passing
 * unknown types to BlockViewHolderFactory. Some types get extra set-up: ad rows need an ad
 * provider, one base type is stretched to a share of the screen height, the publications row
 * forwards clicks to an optional item listener, and the two placeholder rows size themselves from
 * the parent's measured height. The subclasses claim their own types first and fall back to this
 * method.
 */
package app.home.feed;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.view.AdWrapper;

import app.ads.AdProvider;
import app.analytics.DimensionUtils;
import kotlin.jvm.internal.Intrinsics;
import app.article3.BlockViewHolderFactory;
import app.article3.ParallaxViewHolder;
import app.article3.SectionHeaderLinkViewHolder;
import app.article3.FeedSectionHeaderViewHolder;
import app.categories.PublicationsHomeViewHolder;
import app.di.ProviderFactory;
import app.di2.AppComponent;
import app.di2.ApplicationBootstrap;

public abstract class FeedAdapter extends BlockViewHolderFactory {

    /**
     * Optional; the publications row reads it on each click, so it can be set after holders are
     * created, and clicks are dropped while it is null.
     */
    public ItemClickListener listener;
    /**
     * Stays null when the app component is not available at construction, in which case view type
     * 26 cannot be created.
     */
    public AdProvider advertisementBuilder;

    public FeedAdapter() {
        // The component is looked up only here; if bootstrap has not run yet the provider stays
        // null and is not fetched again.
        ApplicationBootstrap bootstrap = ApplicationBootstrap.instance;
        AppComponent appComponent = bootstrap != null ? bootstrap.component : null;
        if (appComponent != null)
            advertisementBuilder = appComponent.valueStore.get();
    }

    @Override
    public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ParallaxViewHolder<?> holder;
        switch (viewType) {
            case 26: {
                AdProvider provider = advertisementBuilder;
                if (provider != null) {
                    Context context = parent.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                    AdWrapper ad = new AdWrapper(context);
                    holder = new AdPreviewViewHolder(ad, provider);
                } else {
                    // Throws the error Kotlin reports for an uninitialized lateinit property,
                    // labelled advertisementViewBuilder; the throw null below is never reached
                    // because that call always throws.
                    Intrinsics.throwUninitializedPropertyAccessException("advertisementViewBuilder");
                    throw null;
                }
                break;
            }
            case 18: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.rss_section_header, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "view");
                holder = new RssSectionHeaderHolder(view);
                break;
            }
            case 15: {
                holder = SectionHeaderLinkViewHolder.createLinked(parent);
                break;
            }
            case 1: {
                holder = FeedSectionHeaderViewHolder.create(parent);
                break;
            }
            case -2: {
                holder = super.createViewHolder(parent, viewType);
                // The base holder is kept but its height is set to 60% of the screen height,
                // truncated to an int; a 2000 px tall screen gives 1200 px. Its layout params must
                // already exist, since they are changed in place.
                Point point = DimensionUtils.getScreenSize(parent.getContext());
                View view = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(view, "vh.itemView");
                view.getLayoutParams().height = (int) ((double) point.y * 0.6);
                break;
            }
            case 16: {
                Context context = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                PublicationsHomeView view = new PublicationsHomeView(context, null);
                // Choose clicks are ignored; item clicks reach the adapter's listener only if one
                // is set at that moment.
                view.setListener(new PublicationsHomeView.Listener() {
                    @Override
                    public void onItemClick(View view) {
                        if (listener != null) {
                            listener.onItemClick(view);
                        }
                    }

                    @Override
                    public void onChooseClick(View view) {

                    }
                });

                holder = new PublicationsHomeViewHolder(view);
                break;
            }
            case 1002: {
                Context context = parent.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "parent.context");
                DownloadedView view = new DownloadedView(context, parent);
                holder = new DownloadedViewHolder(view);
                break;
            }
            case 1003: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.no_bookmarks, parent, false);
                // The tag marks this view as a placeholder under the home_feed_show_placeholder
                // key.
                view.setTag(R.string.home_feed_show_placeholder, true);

                // Height is half of what is left of the parent's measured height after one side
                // padding and two toolbar heights: parent 1800 px, padding 32 px and toolbar 56 px
                // give (1768 − 112) / 2 = 828 px. An unmeasured parent reports 0, which gives a
                // negative value.
                int diff = (parent.getMeasuredHeight()
                        - (view.getResources().getDimensionPixelOffset(R.dimen.main_side_padding)));
                float height = view.getResources().getDimension(R.dimen.toolbar_height);

                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = (int) ((diff - 2 * height) / 2);
                view.setLayoutParams(params);

                holder = new NoBookmarksHolder(view);
                break;
            }
            case 1004: {
                ViewGroup.LayoutParams params;
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.empty_feed, parent, false);
                view.setTag(R.string.home_feed_show_placeholder, true);

                // Same sizing as the no-bookmarks row, applied to the empty-feed layout.
                int diff = (parent.getMeasuredHeight()
                        - (view.getResources().getDimensionPixelOffset(R.dimen.main_side_padding)));
                float height = view.getResources().getDimension(R.dimen.toolbar_height);

                params = view.getLayoutParams();
                params.height = (int) ((diff - 2 * height) / 2);
                view.setLayoutParams(params);

                holder = new EmptyFeedHolder(view);
                break;
            }
            default:
                holder = super.createViewHolder(parent, viewType);
                break;
        }

        return holder;
    }

    /**
     * Callback for taps on the publications row, set through the listener field.
     */
    public interface ItemClickListener {

        void onItemClick(View v);

    }
}
