/*
 * Feed adapter that builds RSS article holders for view type 2 and types 101 to 106, calling
 * applyAnyFilter on each before returning it; every other type is handled by FeedAdapter.
 */
package app.home.feed;

import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import app.article3.ParallaxViewHolder;

public final class SecondaryFeedAdapter extends FeedAdapter {

    public SecondaryFeedAdapter() {

    }

    @Override
    public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        switch (viewType) {
            case 2:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
                ParallaxViewHolder<?> holder = RssArticleViewHolder.create(parent);
                holder.applyAnyFilter();
                return holder;
            default:
                return super.createViewHolder(parent, viewType);
        }
    }
}
