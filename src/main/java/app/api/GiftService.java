package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RequestBuilder;

import app.di.AppComponent2;

import app.provider.ServiceProvider;

import app.reactive.RxCompletable;

import app.completable.SingleAdapter;

public class GiftService {
    /**
     * Subscribing by cid starts only after the allocation request succeeds. The code is placed in
     * the path as given.
     */
    public static RxCompletable allocateGift(String code, String cid) {
        Service service = ServiceProvider.getService();
        RequestBuilder requestBuilder = new RequestBuilder(service, String.format("gifts/campaigns/%s/allocategift/", code));
        return new SingleAdapter<>(requestBuilder.asSingleResponse())
                .andThen(new NewspaperSubscriptions().subscribeByCid(AppComponent2.get().getStoreProvider().getService(), cid, true));
    }

    public static class GiftServiceHolder {
    }
}
