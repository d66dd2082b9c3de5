package smartflow;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.api.ImageUrlProvider;
import app.article.ServiceResultMapper;
import app.catalog5.ServiceProvider;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import logging.Logger;

/**
 * Where page and masthead images of the current account come from: baseUrl is the images root
 * the service names (XML get-images-url); images are "baseUrl + imageId + ?encoding=...". The
 * rest (radio audio root, download url, page view debounce) is the service's smart flow config,
 * read through ServiceResultMapper. The current configuration is published through getInstance();
 * it has no value until setup has read one.
 */
public class SmartFlowConfig {
    private static final BehaviorSubject<SmartFlowConfig> instance = BehaviorSubject.create();

    public String baseUrl;
    /**
     * Prefix of document image ids (empty when the ids are used as they are).
     */
    public String prefix = "";
    public String downloadUrl;
    public String radioBaseUrl;
    public String serviceName;
    public long pageViewDebounceTimeout;

    public SmartFlowConfig() {
    }

    public static BehaviorSubject<SmartFlowConfig> getInstance() {
        return instance;
    }

    /**
     * Reads the images root and the smart flow config of the current account in the background and
     * publishes the configuration. Without an account nothing is published.
     */
    public static Disposable setup() {
        final Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        if (service == null) {
            return io.reactivex.disposables.Disposables.disposed();
        }
        // Without the smart flow config (service out of reach) the images root is published alone.
        Single<SmartFlowConfig> smartFlow = new ApiRequest(service, "v1/smartflow/config").execute().map(new ServiceResultMapper(service, 4))
                .onErrorReturn(error -> new SmartFlowConfig());
        return Single.zip(ImageUrlProvider.fetchImagesUrl(service), smartFlow, (url, config) -> {
            config.baseUrl = url;
            config.serviceName = service.getName();
            return config;
        }).subscribeOn(Schedulers.io()).subscribe(instance::onNext, error -> Logger.error("SmartFlowConfig", error));
    }
}
