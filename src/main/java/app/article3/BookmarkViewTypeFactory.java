/*
 * Builds view holders for the bookmarks list. Type 1 is a section header and type 8 a page-set
 * item. Article types use bookmark-specific layouts and get the bookmark-tint hook, and any other
 * type falls back to the base factory.
 */
package app.article3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.preview.ImageContainerViewHolder;
import app.preview.SingleItemViewHolder;
import com.evsanor.lnc.android.R;

public final class BookmarkViewTypeFactory extends BlockViewHolderFactory {
	@Override
	public ParallaxViewHolder<?> createViewHolder(ViewGroup parent, int viewType) {
		ParallaxViewHolder holder;

		if (viewType == 1) {
			holder = FeedSectionHeaderViewHolder.create(parent);
		} else {
			switch (viewType) {
				case 8:
					View view = LayoutInflater.from(parent != null ? parent.getContext() : null).inflate(R.layout.article_flow_bookmarks_page_set_item_view, parent, false);
					holder = new PageSetViewHolder(view, null);
					break;
				case 2:
				case 101:
				case 102:
				case 103:
				case 105:
				case 106:
					view = ViewInflater.inflate(parent, R.layout.article_native_bookmarks_item_view, parent, false);
					holder = new SingleItemViewHolder(view);

					holder.applyAnyFilter();
					break;

				// Type 104 gets the one-image layout here, while the other article types share the
				// plain bookmarks item layout.
				case 104:
					view = ViewInflater.inflate(parent, R.layout.article_native_bookmarks_one_image_item_view, parent, false);
					holder = new ImageContainerViewHolder(view);

					holder.applyAnyFilter();
					break;

				// Types not listed above come from the base factory.
				default:
					holder = super.createViewHolder(parent, viewType);
					break;
			}
		}

		return holder;
	}
}
