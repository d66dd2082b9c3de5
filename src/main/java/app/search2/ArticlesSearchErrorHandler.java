/*
 * Handles a failed article search by replacing the articles state with a generic server-error
 * failure. It does so only while that state is still the Cached token of the failed request, so a
 * late error cannot overwrite a newer search.
 */
package app.search2;

import app.di.AppComponent2;
import app.service.Resource;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

public final class ArticlesSearchErrorHandler<T> implements io.reactivex.functions.Consumer {
    public final SearchViewModel3 $tmp0;
    public final Resource.Cached $token;

    @Override
    public void accept(Object o) {
        Throwable it = (Throwable) o;
        if (kotlin.jvm.internal.Intrinsics.areEqual((Resource<ArticlesSearchResult>) this.$tmp0.articlesLiveData.getValue(), this.$token)) {
            androidx.lifecycle.MutableLiveData<Resource<ArticlesSearchResult>> mutableLiveData = this.$tmp0.articlesLiveData;
            AppComponent2 appComponent2 = AppComponent2.getInstance();
            String string = appComponent2.appContext.getString(R.string.error_contacting_server);
            // The throwable's own message is not used, and the failure carries no previous value.
            mutableLiveData.setValue(new Resource.Failure<>(string, true, null, false));
        }
    }

    public ArticlesSearchErrorHandler(SearchViewModel3 searchViewModel3, Resource.Cached cached) {
        this.$tmp0 = searchViewModel3;
        this.$token = cached;
    }
}
