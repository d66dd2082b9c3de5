package app.onboarding;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;

public class PublicationCellBinder {
	public SelectionListener listener;
	public ThumbnailController thumbnailLoader;

	public void bind(PublicationCell cell, CatalogItem publication) {
		throw null;
	}

	public interface SelectionListener extends ThumbnailController.ThumbnailRenderer {
		boolean isSelected(CatalogItem publication);
		void select(CatalogItem publication);
	}
	public final void updateSelected(PublicationCell cell, CatalogItem publication) {
		cell.setSelected(listener != null ? listener.isSelected(publication) : false);
	}

	public PublicationCellBinder() {
		super();
		this.thumbnailLoader = new ThumbnailController();
	}
}
