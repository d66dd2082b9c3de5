/*
 * Handles a failed publications search, acting only if the result LiveData still equals that
 * search's Cached token. Its current state then becomes a failure with an empty message that keeps
 * the previous value and enabled flag. A later search's state is left alone.
 */
package app.search2;

import app.publications.PublicationsSearchService;
import app.service.Resource;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

public final class PublicationsErrorConsumer<T> implements io.reactivex.functions.Consumer {
    public final PublicationsSearchService $tmp0;
    public final Resource.Cached $token;

    @Override
    public void accept(Object o) {
        Throwable it = (Throwable) o;
        if (kotlin.jvm.internal.Intrinsics.areEqual((Resource<PublicationsSearchResult>) this.$tmp0.resultLiveData.getValue(), this.$token)) {
            androidx.lifecycle.MutableLiveData resultLiveData = this.$tmp0.resultLiveData;
            Object current = resultLiveData.getValue();
            // The LiveData must hold a value here; a null value fails the check.
            kotlin.jvm.internal.Intrinsics.checkNotNull(current);
            resultLiveData.setValue(((Resource) current).failure("", true, ((Resource) current).getValue(), ((Resource) current).getEnabled()));
        }
    }

    public PublicationsErrorConsumer(PublicationsSearchService searchViewModel, Resource.Cached cached) {
        this.$tmp0 = searchViewModel;
        this.$token = cached;
    }
}
