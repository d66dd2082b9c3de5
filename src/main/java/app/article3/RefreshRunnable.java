/*
 * Forces a redraw and a new layout pass for an image preview's image and, when one is present, its
 * caption.
 */
package app.article3;

import android.widget.TextView;

public final class RefreshRunnable implements Runnable {
	public final ImagePreviewViewHolder holder;

	public RefreshRunnable(ImagePreviewViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		// imageView is used without a null check, unlike the caption.
		holder.imageView.invalidate();
		holder.imageView.requestLayout();
		TextView name = holder.captionView;
		if (name != null) {
			name.invalidate();
		}

		name = holder.captionView;
		if (name != null) {
			name.requestLayout();
		}
	}
}
