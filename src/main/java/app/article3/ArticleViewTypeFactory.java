/*
 * Builds view holders for the article feed: view type 1 gets a section header, and every other
 * type comes from the base factory.
 */
package app.article3;

import android.view.ViewGroup;

public final class ArticleViewTypeFactory extends BlockViewHolderFactory {
	@Override
	public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
		ParallaxViewHolder holder;
		if (viewType == 1) {
			holder = FeedSectionHeaderViewHolder.create(parent);
		} else {
			holder = super.createViewHolder(parent, viewType);
			switch (viewType) {
				case 2:
				case 101:
				case 102:
				case 103:
				case 104:
				case 105:
				case 106:
					// These article types get the bookmark-tint hook, which only takes effect when
					// the created holder is an article card.
					holder.applyAnyFilter();
			}
		}

		return holder;
	}
}
