/*
 * Allocates a gift from a campaign, then subscribes the user to the publication given by cid. The
 * allocation result is discarded. Completable.andThen subscribes to the subscription Completable
 * only after the allocation completes, so a failed allocation never subscribes.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.di.AppComponent2;

import app.catalog5.ServiceProvider;

import io.reactivex.Completable;


public class GiftService {
    public static Completable allocateGift(String code, String cid) {
        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        // code fills the campaign segment of the path, and cid is used only for the subscription.
        ApiRequest requestBuilder = new ApiRequest(service, String.format("gifts/campaigns/%s/allocategift/", code));
        return Completable.fromSingle(requestBuilder.execute())
                .andThen(new NewspaperSubscriptions().subscribeByCid(AppComponent2.getInstance().getServiceRepository().getCurrentService(), cid, true));
    }

    public static class GiftServiceHolder {
    }
}
