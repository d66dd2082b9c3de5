/*
 * Base holder for feed cards. Subclasses bind a feed item through bindItem, while the base keeps
 * an optional parallax placeholder view whose height comes from the list position. applyAnyFilter
 * connects article cards to the shared bookmark-state callback.
 */
package app.article3;

import android.view.View;
import android.view.ViewGroup;

import app.preview.ArticlePreviewLayoutManager;
import app.feed.items.FeedItem;
import app.flow.FlowListener;
import app.list.BaseViewHolder;
import app.odyssey.Odyssey;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

public abstract class ParallaxViewHolder<T extends FeedItem> extends BaseViewHolder {
	public final View parallaxPlaceholder;
	/**
	 * Holds position divided by 5 from the last resize, or -1 before any resize has happened.
	 */
	public int lastParallaxIndex;

	public ParallaxViewHolder(View itemView) {
		super(itemView);

		// A layout without this id leaves the placeholder null, which turns every parallax method
		// into a no-op.
		parallaxPlaceholder = itemView.findViewById(R.id.paralax_placeholder);
		lastParallaxIndex = -1;
	}

	// The placeholder is only resized for the first index and for smaller ones after it.
	public void updateParallax(int position) {
		// Example: position 23 and then position 12 give indexes 4 and 2, so the placeholder is
		// resized both times. A later position 30 gives index 6, which is ignored because 6 is not
		// below 2, and an equal index is ignored too.
		if ((parallaxPlaceholder != null) && (lastParallaxIndex == -1 || lastParallaxIndex > position / 5)) {
			lastParallaxIndex = position / 5;
			// The height passed is position/5 pixels, so positions 0 to 4 give 0, which hides the
			// placeholder.
			setPlaceholderHeight(position / 5);
		}
	}

	public abstract void bindItem(Service service, T model, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode smartFlowMode);

	public void applyAnyFilter() {
		// Holders of any other type are left unchanged.
		if (this instanceof ArticleCardViewHolder) {
			ArticleCardViewHolder holder = (ArticleCardViewHolder) this;
			holder.onLayoutComplete = BookmarkStateUpdater.INSTANCE;
		}

		return;
	}

	public final void setPlaceholderHeight(int height) {
		if (parallaxPlaceholder != null) {
			// A height of zero or below hides the view instead of setting its size.
			if (height <= 0) {
				parallaxPlaceholder.setVisibility(View.GONE);
			} else {
				ViewGroup.LayoutParams layoutParams = parallaxPlaceholder.getLayoutParams();
				layoutParams.height = height;
				parallaxPlaceholder.setLayoutParams(layoutParams);
				parallaxPlaceholder.setVisibility(View.VISIBLE);
			}
		}
	}
}
