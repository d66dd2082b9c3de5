/*
 * Turns a chosen collection into the popup's result. It packs the view model's cid, the Collection
 * and its profile id into an Intent and finishes the fragment with RESULT_OK, so the caller reads
 * them under these three extra keys.
 */
package collections;

import android.app.Activity;
import android.content.Intent;

import collections2.CollectionsContract;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionSelectionHandler implements CollectionsAdapter.OnCollectionClickListener {
	public final CollectionsPopupFragment fragment;

	public CollectionSelectionHandler(CollectionsPopupFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public void onCollectionSelected(Collection collection, String profileId) {
        Intrinsics.checkNotNullParameter(collection, "collection");
        Intrinsics.checkNotNullParameter(profileId, "profileId");

		Intent data = new Intent();
        CollectionsContract collectionsVM = fragment.viewModel;
        // viewModel is assigned in onCreateView; a selection before that throws an
        // uninitialized-property error instead of a plain NullPointerException.
        if (collectionsVM == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
        data.putExtra("COLLECTIONS_CID", collectionsVM.getCid());
        // Passed as an Intent extra, so Collection must stay a type that putExtra accepts.
        data.putExtra("SELECTED_COLLECTION", collection);
        data.putExtra("SELECTED_COLLECTION_PROFILE_ID", profileId);
        fragment.finish(Activity.RESULT_OK, data);
    }
}
