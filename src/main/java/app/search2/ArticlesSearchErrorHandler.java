package app.search2;

import app.di.AppComponent2;
import app.service.Resource;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

public final class ArticlesSearchErrorHandler<T> implements ol.e_2 {
    public final SearchViewModel3 $tmp0;
    public final Resource.Cached $token;

    @Override
    public void accept(Object o) {
        Throwable it = (Throwable) o;
        if (kd.o1_2.a((Resource<ArticlesSearchResult>) this.$tmp0.articlesLiveData.d(), this.$token)) {
            androidx.lifecycle.r_2<Resource<ArticlesSearchResult>> mutableLiveData = this.$tmp0.articlesLiveData;
            AppComponent2 appComponent2 = AppComponent2.getInstance();
            String string = appComponent2.appContext.getString(R.string.error_contacting_server);
            mutableLiveData.l(new Resource.Failure<>(string, true, null, false, 12));
        }
    }

    public ArticlesSearchErrorHandler(SearchViewModel3 searchViewModel3, Resource.Cached cached) {
        this.$tmp0 = searchViewModel3;
        this.$token = cached;
    }
}
