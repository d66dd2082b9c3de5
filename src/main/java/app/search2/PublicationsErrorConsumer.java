package app.search2;

import app.service.Resource;
import com.evsanor.pressreader.android.publications.model.PublicationsSearchResult;

public final class PublicationsErrorConsumer<T> implements ol.e_2 {
    public final SearchViewModel $tmp0;
    public final Resource.Cached $token;

    @Override
    public void accept(Object o) {
        Throwable it = (Throwable) o;
        if (kd.o1_2.a((Resource<PublicationsSearchResult>) this.$tmp0.resultLiveData.d(), this.$token)) {
            androidx.lifecycle.r_2 resultLiveData = this.$tmp0.resultLiveData;
            Object current = resultLiveData.d();
            kd.o1_2.c(current);
            resultLiveData.l(Resource.copyFailure$default((Resource) current, "", true, null, false, 12, null));
        }
    }

    public PublicationsErrorConsumer(SearchViewModel searchViewModel, Resource.Cached cached) {
        this.$tmp0 = searchViewModel;
        this.$token = cached;
    }
}
