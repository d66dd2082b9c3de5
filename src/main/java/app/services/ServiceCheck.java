package app.services;

import com.evsanor.pressreader.android.core.Service;

import java.util.Collections;
import java.util.HashMap;

import app.api.ArticleApi;
import app.article.Article;
import app.service.NetworkUtils;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Whether an account can reach the server now, and the fetch of an article's text through it.
 */
public final class ServiceCheck {

    private ServiceCheck() {
    }

    /** The account can be used online: a signed-in account (not the device's) with a connection. */
    public static boolean isAvailable(Service service) {
        return service != null && !service.isDeviceAccount() && NetworkUtils.isNetworkConnected();
    }

    /** Fetches the article's text through the account; onFetched runs once it has arrived. */
    public static Completable fetch(Service service, Article article, Function0<Unit> onFetched) {
        return ArticleApi.getItems(service, Collections.singleton(article.id), "text", new HashMap<>())
                .subscribeOn(Schedulers.io())
                .ignoreElement()
                .doOnComplete(onFetched::invoke);
    }
}
