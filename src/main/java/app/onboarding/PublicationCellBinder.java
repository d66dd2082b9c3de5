/*
 * Binds onboarding grid cells to publications or interests. Selection queries and taps go to a
 * SelectionListener that callers assign. With no listener, publication cells show as unselected
 * and interest taps do nothing.
 */
package app.onboarding;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import android.view.View;

import app.model.Interest;

public class PublicationCellBinder {
	public SelectionListener listener;
	public ThumbnailController thumbnailLoader;

	public void bind(PublicationCell cell, CatalogItem publication) {
		throw null;
	}

	/**
	 * Answers whether a publication is selected and receives selections; it also serves as the
	 * thumbnail renderer.
	 */
	public interface SelectionListener extends ThumbnailController.ThumbnailRenderer {
		boolean isSelected(CatalogItem publication);
		void select(CatalogItem publication);
		void selectInterest(Interest interest);
	}
	public final void updateSelected(PublicationCell cell, CatalogItem publication) {
		cell.setSelected(listener != null ? listener.isSelected(publication) : false);
	}

	/** An interest's cell: its name, marked while followed; a touch follows or unfollows it. */
	public final void bindInterest(PublicationCell cell, Interest interest, boolean followed) {
		// The listener is read at click time, so a listener assigned after binding still receives
		// the tap.
		cell.setOnClickListener(v -> {
			if (listener != null) {
				listener.selectInterest(interest);
			}
		});
		cell.resetImage();
		// A null name shows as an empty label.
		cell.setName(interest.name != null ? interest.name : "");
		// Interest cells never show the free ribbon; cells that have no ribbon view are left as
		// they are.
		if (cell.freeRibbon != null) {
			cell.freeRibbon.setVisibility(View.GONE);
		}
		cell.setSelected(followed);
	}

	public PublicationCellBinder() {
		super();
		this.thumbnailLoader = new ThumbnailController();
	}
}
