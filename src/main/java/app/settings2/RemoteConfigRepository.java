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
import bus.EventBus;
import app.events.ServicePair;
import logging.Logger;
import app.service.ServiceRepository;

import app.api.o1_2;
import ll.u_2;
import ll.v_2;
import ul.j_2;
import yl.k_2;

/**
 * Publishes remote config maps through configSubject. The stored file is loaded first, then fresh
 * config is fetched once an authorized service exists.
 */
public final class RemoteConfigRepository {
    public final Context appContext;
    public String fileName;
    /**
     * Becomes true only after a non-empty fetched map arrives. A config loaded from disk leaves it
     * false, so a later login still triggers a fetch.
     */
    public boolean configLoaded;
    public final im.a_2<Map<String, String>> configSubject;

    public RemoteConfigRepository(Context context, ServiceRepository serviceManager) {
        o1_2.e(context, "context");
        o1_2.e(serviceManager, "serviceManager");
        this.configSubject = new im.a_2<>();
        this.appContext = context;
        this.fileName = RemoteConfigRepository.class.getSimpleName();
        // Load the previously stored config from disk first.
        ConfigFileReader<Map<String, String>> configFileReader = new ConfigFileReader<Map<String, String>>(this);
        new k_2<>(configFileReader, 1).B(hm.a_2.c).r(ml.a_2.a()).x(new ConfigUpdateConsumer<Map<String, String>, Throwable>(this));
        // Without a default service, fetching waits for the first ServicePair whose first service
        // is authorized. The filter drops further events once a fetch has succeeded.
        if (serviceManager.getDefaultService() == null) {
            ll.i_2 observable = EventBus.INSTANCE.toObservable(ServicePair.class);
            new j_2<>(observable, new ol.i_2() {
                @Override
                public boolean a(Object o) {
                    ServicePair it = (ServicePair) o;
                    o1_2.e(it, "it");
                    return it.first.authorized && !RemoteConfigRepository.this.configLoaded;
                }
            }).m(new ol.e_2() {
                @Override
                public void accept(Object o) {
                    ServicePair servicePair = (ServicePair) o;
                    RemoteConfigRepository repo = RemoteConfigRepository.this;
                    o1_2.d(servicePair, "it");
                    repo.fetchAndStoreConfig(servicePair.first);
                }
            });
            return;
        }
        fetchAndStoreConfig(serviceManager.getDefaultService());
    }

    /**
     * A present key overrides the default even when its value is not "true". For example, "yes"
     * gives false with a default of true. Matching is case-insensitive, so "TRUE" gives true.
     */
    public final boolean getBooleanConfig(String key, boolean defaultValue) {
        Map<String, String> config = this.configSubject.r();
        if (config != null && config.containsKey(key)) {
            Map<String, String> config2 = this.configSubject.r();
            o1_2.c(config2);
            defaultValue = Boolean.parseBoolean(config2.get(key));
        }
        return defaultValue;
    }

    @SuppressLint({"CheckResult"})
    public final void fetchAndStoreConfig(Service service) {
        if (service == null) {
            return;
        }
        ImageUrlProvider companion = ImageUrlProvider.INSTANCE;
        o1_2.e(service, "service");
        v_2 single = new k_2<>(new ConfigFetcher<>(service), 1);
        u_2 scheduler = hm.a_2.c;
        single.B(scheduler).r(scheduler).k(new ol.e_2() {
            @Override
            public void accept(Object obj) throws IOException {
                Map map = (Map) obj;
                // Persist the fetched config as an XML string resource file.
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
                sb.append("<resources>");
                o1_2.d(map, "config");
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("<string name=\"");
                    // Keys and values are HTML-encoded so that characters such as <, & and quotes
                    // cannot break the XML file that ConfigFileReader parses back.
                    sb2.append(TextUtils.htmlEncode((String) entry.getKey()));
                    sb2.append("\">");
                    String encoded = TextUtils.htmlEncode((String) entry.getValue());
                    o1_2.d(encoded, "TextUtils.htmlEncode(this)");
                    sb2.append(encoded);
                    sb2.append("</string>");
                    sb.append(sb2.toString());
                }
                sb.append("</resources>");
                // Mode 0 is Context.MODE_PRIVATE, which replaces the previous file instead of
                // appending to it.
                FileOutputStream openFileOutput = RemoteConfigRepository.this.appContext.openFileOutput(RemoteConfigRepository.this.fileName, 0);
                try {
                    FileOutputStream fileOutputStream = openFileOutput;
                    String body = sb.toString();
                    o1_2.d(body, "body.toString()");
                    byte[] bytes = body.getBytes(mp.a_2.a);
                    o1_2.d(bytes, "(this as java.lang.String).getBytes(charset)");
                    fileOutputStream.write(bytes);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } finally {
                        fh.a_2.b(openFileOutput, th);
                    }
                }
                fh.a_2.b(openFileOutput, null);
            }
        }).r(ml.a_2.a()).x(new ol.b_2() {
            @Override
            public void a(Object o, Object o1) {
                Map map = (Map) o;
                Throwable th = (Throwable) o1;
                // An empty or null map neither replaces the current config nor marks it loaded.
                // Errors are only logged.
                if (map != null && !map.isEmpty()) {
                    RemoteConfigRepository.this.configLoaded = true;
                    RemoteConfigRepository.this.configSubject.b(map);
                }
                if (th != null) {
                    Logger.error("RCU FAILED", th);
                }
            }
        });
    }


}
