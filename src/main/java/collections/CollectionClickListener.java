/*
 * Per-row click listener that CollectionsAdapter creates at bind time. It captures the row's
 * collection and the list's profile id and passes both to the adapter's listener when the row is
 * tapped.
 */
package collections;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionClickListener implements View.OnClickListener {
	public final CollectionsAdapter.OnCollectionClickListener listener;
	public final Collection collection;
	public final String profileId;

	public CollectionClickListener(CollectionsAdapter.OnCollectionClickListener listener, Collection collection, String profileId) {
		this.listener = listener;
		this.collection = collection;
		this.profileId = profileId;
	}

	@Override
	public final void onClick(View v) {
		// With no listener a tap does nothing.
		if (listener != null) {
			listener.onCollectionSelected(collection, profileId);
		}
	}
}
