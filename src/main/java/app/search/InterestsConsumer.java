/*
 * An RxJava consumer that merges a newly loaded page of interests with the list already held. It
 * publishes the merged list as a Success in the search view model's interestsResult.
 */
package app.search;

import androidx.lifecycle.MutableLiveData;
import app.interests.RecommendationState;
import app.service.Resource;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import app.search2.SearchViewModel;

public final class InterestsConsumer<T> implements io.reactivex.functions.Consumer {
    public final List interests;
    public final RecommendationState interestsManager;
    public final SearchViewModel viewModel;

    public InterestsConsumer(List list, RecommendationState recommendationState, SearchViewModel searchViewModel) {
        this.interests = list;
        this.interestsManager = recommendationState;
        this.viewModel = searchViewModel;
    }

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        // A new ArrayList receives the previous entries, so the captured list itself is not
        // changed. A null previous list makes the merge start from empty.
        ArrayList arrayList = new ArrayList<>();
        List previous = this.interests;
        if (previous != null) {
            arrayList.addAll(previous);
        }
        RecommendationState recommendationState = this.interestsManager;
        Intrinsics.checkNotNullExpressionValue(list, "newInterests");
        // RecommendationState.addMissing receives the copy and the new page, and the copy is what
        // gets published below.
        recommendationState.addMissing(arrayList, list);
        MutableLiveData interestsResult = this.viewModel.interestsResult;
        Object current = interestsResult.getValue();
        Intrinsics.checkNotNull(current);
        // checkNotNull above requires interestsResult to already hold a value. The second Success
        // argument is true when the page held at least limit items: with limit 20, a page of 20
        // gives true and a page of 19 gives false.
        interestsResult.setValue(new Resource.Success<>(arrayList, list.size() >= this.interestsManager.limit));
    }
}
