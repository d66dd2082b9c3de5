/*
 * RecyclerView adapter over a CollectionList. Each row shows a collection title, and binding
 * attaches a fresh CollectionClickListener that carries that collection, the list's profileId and
 * the current listener.
 */
package collections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import models.CollectionList;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionsAdapter extends RecyclerView.Adapter {
	/**
	 * Read on every bind, so a listener set later only reaches rows bound after the change.
	 */
	public OnCollectionClickListener listener;
	/**
	 * Starts as CollectionList(0, 0) so the field is non-null before CollectionsObserver supplies
	 * data.
	 */
	public CollectionList collections = new CollectionList(0, 0);

	@Override
	public int getItemCount() {
		return collections.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		CollectionViewHolder holder = (CollectionViewHolder) viewHolder;
		Collection collection = collections.get(position);
		String profileId = collections.profileId;
		OnCollectionClickListener listener = this.listener;
		holder.title.setText(collection.title);
		holder.itemView.setOnClickListener(new CollectionClickListener(listener, collection, profileId));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView attaches the row itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.collections_item, parent, false);
		return new CollectionViewHolder(view);
	}

	public interface OnCollectionClickListener {
		void onCollectionSelected(Collection collection, String profileId);
	}
}
