package com.evsanor.pressreader.android.core.net;

import android.net.Uri;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Page sets promoted in feeds (PromoItem): the promo carries the link its page set is read from.
 */
public final class PageSetApi {

    /**
     * GET of the promo's link for the account: an absolute link as given, else relative to the
     * account's service root. The reply names the page set's issue ("issue", read by IssueMapper).
     */
    public static Single<JsonElement> fetchPageSet(Service service, String url) {
        ApiRequest request = new ApiRequest(service, url);
        if (url != null && Uri.parse(url).isAbsolute()) {
            request.setUrl(url);
        }
        return request.execute().subscribeOn(Schedulers.io());
    }
}
