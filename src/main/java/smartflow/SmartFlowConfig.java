package smartflow;

import com.evsanor.pressreader.android.core.Service;

import app.api.ImageUrlProvider;
import app.catalog5.ServiceProvider;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import logging.Logger;

/**
 * Where page and masthead images of the current account come from: baseUrl is the images root
 * the service names (XML get-images-url); images are "baseUrl + imageId + ?encoding=...". The
 * current configuration is published through getInstance(); it has no value until setup has read
 * one.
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
     * Reads the images root of the current account in the background and publishes the
     * configuration. Without an account nothing is published.
     */
    public static Disposable setup() {
        final Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
        if (service == null) {
            return io.reactivex.disposables.Disposables.disposed();
        }
        return ImageUrlProvider.fetchImagesUrl(service).subscribeOn(Schedulers.io()).subscribe(url -> {
            SmartFlowConfig config = new SmartFlowConfig();
            config.baseUrl = url;
            config.serviceName = service.getName();
            instance.onNext(config);
        }, error -> Logger.error("SmartFlowConfig", error));
    }
}
