package collections;

import android.content.Intent;

import collections2.CollectionsContract;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.api.Intrinsics;

public final class CollectionSelectionHandler implements CollectionsAdapter.OnCollectionClickListener {
	public final CollectionsPopupFragment fragment;

	public CollectionSelectionHandler(CollectionsPopupFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onCollectionSelected(Collection collection, String profileId) {
        Intrinsics.checkParameter(collection, "collection");
        Intrinsics.checkParameter(profileId, "profileId");

		Intent data = new Intent();
        CollectionsContract collectionsVM = fragment.viewModel;
        // viewModel is set in onCreateView. If it is still null here, the uninitialized "vm" is
        // reported.
        if (collectionsVM == null) {
            Intrinsics.throwUninitialized("vm");
            throw null;
        }
        // The result carries the view model's cid, the picked collection and its profileId under
        // these keys.
        data.putExtra("COLLECTIONS_CID", collectionsVM.getCid());
        data.putExtra("SELECTED_COLLECTION", collection);
        data.putExtra("SELECTED_COLLECTION_PROFILE_ID", profileId);
        // -1 is the value of Activity.RESULT_OK.
        fragment.finish(-1, data);
    }
}
