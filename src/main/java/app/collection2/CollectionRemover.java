package app.collection2;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import models.CollectionList;

import app.service.Resource;

/**
 * Publishes the profile's collections minus the one already shown, tagged with the profile id.
 */
public final class CollectionRemover<T> implements Consumer {
    public final CollectionViewModel viewModel;
    public final String profileId;

    @Override
    public void accept(Object o) {
        final CollectionList collectionList = (CollectionList) o;
        final int len = collectionList.size();
        for (int i = 0; i < len; i++) {
            final Collection collection = collectionList.get(i);
            Intrinsics.checkNotNullExpressionValue(collection, "collection");
            // Collections are matched by id and only the first match is removed. The
            // break is required because len was read before removal, so continuing would run past
            // the end.
            if (Intrinsics.areEqual(collection.id, viewModel.collection.id)) {
                collectionList.remove(i);
                break;
            }
        }

        collectionList.profileId = profileId;
        viewModel.articleState.setValue(new Resource.Success<CollectionList>(collectionList, false));
    }

    public CollectionRemover(CollectionViewModel viewModel, final String profileId) {
        this.viewModel = viewModel;
        this.profileId = profileId;
    }
}
