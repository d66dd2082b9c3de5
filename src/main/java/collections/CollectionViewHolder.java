/*
 * Row holder for the collections list that looks up the title TextView once, so binding only sets
 * its text.
 */
package collections;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;

public final class CollectionViewHolder extends RecyclerView.ViewHolder {
	public final TextView title;

	public CollectionViewHolder(View view) {
		super(view);
		title = (TextView) view.findViewById(R.id.title);
	}
}
