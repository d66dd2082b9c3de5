/*
 * Static helpers that resolve image base URLs and client configuration for a service as Rx
 * Singles. The images-URL and thumbnail calls run a device-list request on the io scheduler. When
 * the call yields nothing they use a built-in default, and on error they switch to a
 * ResourceSource path named after the service. Thumbnail hosts then go through RandomStringPicker,
 * which picks one and publishes it to urlSubject.
 */
package app.api;

import app.di.AppComponent2;
import app.catalog5.ServiceProvider;
import app.service.MutableRef;
import kotlin.collections.CollectionsKt;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.core.net.DeviceListResponse;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;
import io.reactivex.subjects.BehaviorSubject;
import support.ResourceSource;

import java.util.List;
import java.util.concurrent.Callable;

public final class ImageUrlProvider {
    public static final ImageUrlProvider instance = null;
    /**
     * Starts with the empty string, so subscribers get a value before any thumbnail host has been
     * chosen.
     */
    public static final BehaviorSubject<String> urlSubject = BehaviorSubject.createDefault("");
    public static final List<String> thumbnailHosts = CollectionsKt.listOf("https://img.cdn.example/docserver/getimage.aspx");

    public static final Single<String> fetchImagesUrl(Service service) {
        Callable callable = new Callable() {
            @Override
            public Object call() throws Exception {
                // The check runs inside the callable, so a null service becomes a Single error
                // that the onErrorResumeNext fallback handles; that path then begins with "null".
                if (service == null) {
                    throw new IllegalArgumentException("Service is null");
                }
                // The ref starts at the default URL, so a response without an images-url element
                // still returns it.
                MutableRef mutableRef = new MutableRef<>("https://res.cdn.example/res/en-us/g3/t259784075/images/");
                DeviceListResponse response = new DeviceListResponse("get-images-url", false, false);
                response.root.getChild("images-url").setEndTextElementListener(new TextEndListener(mutableRef));
                response.execute(service);
                return (String)mutableRef.value;
            }
        };
        // fromCallable turns a null result into an empty Maybe, which toSingle replaces with the
        // same default URL.
        return Maybe.<String>fromCallable(callable).subscribeOn(Schedulers.io()).toSingle("https://res.cdn.example/res/en-us/g3/t259784075/images/").onErrorResumeNext(ResourceSource.fromPath((service != null ? service.getName() : null) + "/getImagesUrls"));
    }

    public static final Single<String> fetchThumbnailUrls(Service service) {
        ThumbnailUrlCallable callable = new ThumbnailUrlCallable<>(service);
        // Either ThumbnailUrlCallable's list or the default host list is reduced to one randomly
        // chosen host by RandomStringPicker.
        return Maybe.<List<String>>fromCallable(callable).subscribeOn(Schedulers.io()).toSingle(ImageUrlProvider.thumbnailHosts).onErrorResumeNext(ResourceSource.fromPath((service != null ? service.getName() : null) + "/getThumbnailUrls")).map(RandomStringPicker.INSTANCE);
    }

    public static final Single<JsonElement> fetchClientConfig() {
        // Uses the service located under that string key and falls back to the local
        // "v1/clientconfig" resource on any request error.
        Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        return new ApiRequest(service, "v1/clientconfig").execute().onErrorResumeNext(ResourceSource.fromPath("v1/clientconfig"));
    }
    /** The account's thumbnail host as a Resource (PublicationHelper.getFirstIssueCiD). */
    public static app.service.Resource<String> forService(Service service) { return PublicationHelper.getFirstIssueCiD(service); }
}
