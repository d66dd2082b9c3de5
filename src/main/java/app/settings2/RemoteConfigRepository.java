/*
 * Keeps remote key-value configuration in a BehaviorSubject so readers get the latest map. The
 * constructor first starts an asynchronous read of the copy saved on disk. It then listens for
 * ServicePair bus events and fetches at once if the default service is authorized.
 * fetchAndStoreConfig runs ConfigFetcher on the io scheduler, writes the result to the same
 * private file and publishes it on the main thread. A non-empty result sets configLoaded, so
 * further authorized events stop triggering fetches. The disk load and a fetch both push to the
 * subject, and whichever arrives last becomes current.
 */
package app.settings2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;

import app.api.ConfigFetcher;
import app.api.ImageUrlProvider;
import app.bus.EventBus;
import app.events.ServicePair;
import logging.Logger;
import app.service.ServiceRepository;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public final class RemoteConfigRepository {
    public final Context appContext;
    /**
     * Set to the class's simple name; ConfigFileReader and the writer in fetchAndStoreConfig both
     * use this one file.
     */
    public String fileName;
    /**
     * Set only after a non-empty fetch, and read by the ServicePair filter to stop further
     * fetches.
     */
    public boolean configLoaded;
    /**
     * Holds no value until the disk load or a fetch succeeds, so getValue can return null before
     * then.
     */
    public final io.reactivex.subjects.BehaviorSubject<Map<String, String>> configSubject;

    public RemoteConfigRepository(Context context, ServiceRepository serviceManager) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(serviceManager, "serviceManager");
        // The subject is created before either load starts, because both the disk-load consumer
        // and the fetch consumer write into it.
        this.configSubject = io.reactivex.subjects.BehaviorSubject.create();
        this.appContext = context;
        this.fileName = RemoteConfigRepository.class.getSimpleName();
        // Load the previously stored config from disk first.
        ConfigFileReader<Map<String, String>> configFileReader = new ConfigFileReader<Map<String, String>>(this);
        Single.fromCallable(configFileReader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ConfigUpdateConsumer<Map<String, String>, Throwable>(this));
        // Fetching also runs for every ServicePair whose first service is authorized, so a later
        // login can fetch. The filter drops further events once a fetch has succeeded.
            io.reactivex.Observable<ServicePair> observable = EventBus.INSTANCE.listen(ServicePair.class);
            observable.filter(new io.reactivex.functions.Predicate() {
                @Override
                public boolean test(Object o) {
                    ServicePair it = (ServicePair) o;
                    Intrinsics.checkNotNullParameter(it, "it");
                    return it.first.isAuthorized() && !RemoteConfigRepository.this.configLoaded;
                }
            }).subscribe(new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object o) {
                    ServicePair servicePair = (ServicePair) o;
                    RemoteConfigRepository repo = RemoteConfigRepository.this;
                    Intrinsics.checkNotNullExpressionValue(servicePair, "it");
                    repo.fetchAndStoreConfig(servicePair.first);
                }
            });
        Service defaultService = serviceManager.getDefaultService();
        // A missing or unauthorized default service instead waits for a later ServicePair event
        // with an authorized service.
        if (defaultService != null && defaultService.isAuthorized()) {
            fetchAndStoreConfig(defaultService);
        }
    }

    /**
     * Reads the current snapshot only and triggers no fetch. Boolean.parseBoolean accepts only
     * true in any case, so a stored yes or 1 yields false rather than defaultValue. defaultValue
     * is returned only when no map has arrived yet or the key is absent. Keys in a map loaded from
     * the file are lower-case, so lookups against it need lower-case keys.
     */
    public final boolean getBooleanConfig(String key, boolean defaultValue) {
        Map<String, String> config = this.configSubject.getValue();
        if (config != null && config.containsKey(key)) {
            Map<String, String> config2 = this.configSubject.getValue();
            Intrinsics.checkNotNull(config2);
            defaultValue = Boolean.parseBoolean(config2.get(key));
        }
        return defaultValue;
    }

    @SuppressLint({"CheckResult"})
    public final void fetchAndStoreConfig(Service service) {
        // A null service returns at once, without a fetch and without changing configLoaded.
        if (service == null) {
            return;
        }
        ImageUrlProvider companion = ImageUrlProvider.instance;
        Intrinsics.checkNotNullParameter(service, "service");
        // ConfigFetcher runs on io, and the disk write below also stays on io before the result
        // moves to the main thread.
        Single single = Single.fromCallable(new ConfigFetcher<>(service));
        Scheduler scheduler = Schedulers.io();
        single.subscribeOn(scheduler).observeOn(scheduler).doOnSuccess(new io.reactivex.functions.Consumer() {
            @Override
            public void accept(Object obj) throws IOException {
                Map map = (Map) obj;
                // Persist the fetched config as an XML string resource file.
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
                sb.append("<resources>");
                Intrinsics.checkNotNullExpressionValue(map, "config");
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("<string name=\"");
                    sb2.append(TextUtils.htmlEncode((String) entry.getKey()));
                    sb2.append("\">");
                    String encoded = TextUtils.htmlEncode((String) entry.getValue());
                    Intrinsics.checkNotNullExpressionValue(encoded, "TextUtils.htmlEncode(this)");
                    sb2.append(encoded);
                    sb2.append("</string>");
                    sb.append(sb2.toString());
                }
                sb.append("</resources>");
                // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier file. If writing
                // throws, doOnSuccess turns the success into an error, so the map is logged as a
                // failure and not published.
                FileOutputStream openFileOutput = RemoteConfigRepository.this.appContext.openFileOutput(RemoteConfigRepository.this.fileName, 0);
                try {
                    FileOutputStream fileOutputStream = openFileOutput;
                    String body = sb.toString();
                    Intrinsics.checkNotNullExpressionValue(body, "body.toString()");
                    byte[] bytes = body.getBytes(kotlin.text.Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
                    fileOutputStream.write(bytes);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        kotlin.io.CloseableKt.closeFinally(openFileOutput, th);
                    }
                }
                kotlin.io.CloseableKt.closeFinally(openFileOutput, null);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.BiConsumer() {
            @Override
            public void accept(Object o, Object o1) {
                Map map = (Map) o;
                Throwable th = (Throwable) o1;
                // An empty map is not published and leaves configLoaded false, so the next
                // authorized ServicePair triggers another fetch.
                if (map != null && !map.isEmpty()) {
                    RemoteConfigRepository.this.configLoaded = true;
                    RemoteConfigRepository.this.configSubject.onNext(map);
                }
                if (th != null) {
                    Logger.error("RCU FAILED", th);
                }
            }
        });
    }


}
