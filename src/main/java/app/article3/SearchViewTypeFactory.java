/*
 * Builds holders for search results. Type 1 is a section header. Article types use a tablet layout
 * with a similar-article holder, or a phone layout with an image-preview holder, and other types
 * fall back to the base factory.
 */
package app.article3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evsanor.lnc.android.R;

public final class SearchViewTypeFactory extends BlockViewHolderFactory {
	/**
	 * Set at construction, so a factory keeps the same layout choice for its whole lifetime.
	 */
	public final boolean tablet;

	public SearchViewTypeFactory(boolean tablet) {
		this.tablet = tablet;
	}

	@Override
	public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
		ParallaxViewHolder holder;

		if (viewType == 1) {
			holder = FeedSectionHeaderViewHolder.create(parent);
		} else {
			switch (viewType) {
				case 2:
				case 101:
				case 102:
				case 103:
				case 104:
				case 105:
				case 106:
					if (tablet) {
						View v = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.search_tablet_article, parent, false);
						holder = new SimilarArticleViewHolder(v, null);
					} else {
						View v = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.search_phone_article, parent, false);
						holder = new ImagePreviewViewHolder(v, null);
					}
					// Search article holders are never given the bookmark-tint hook.
					break;
				default:
					holder = super.createViewHolder(parent, viewType);
					break;
			}
		}

		return holder;
	}
}
