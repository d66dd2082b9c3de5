/*
 * Click listener that closes the owning CollectionsPopupFragment by calling its no-argument
 * finish.
 */
package collections;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
	public final CollectionsPopupFragment fragment;

	public CloseClickListener(CollectionsPopupFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void onClick(View view) {
        this.fragment.finish();
    }
}
