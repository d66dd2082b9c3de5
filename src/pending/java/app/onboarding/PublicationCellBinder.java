package app.onboarding;

import com.evsanor.pressreader.android.onboarding.PublicationCell;

import app.service.IssueInfo;

public class PublicationCellBinder {
	public SelectionListener listener;
	public ThumbnailController thumbnailLoader;

	public void bind(PublicationCell cell, IssueInfo publication) {
		throw null;
	}

	public interface SelectionListener extends ThumbnailController.ThumbnailRenderer {
		boolean isSelected(IssueInfo publication);
		void select(IssueInfo publication);
	}
	public final void updateSelected(PublicationCell cell, IssueInfo publication) {
		cell.setSelected(listener != null ? listener.isSelected(publication) : false);
	}

	public PublicationCellBinder() {
		super();
		this.thumbnailLoader = new ThumbnailController();
	}
}
