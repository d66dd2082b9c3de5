package app.interests;

import android.content.Context;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.api.ImageUrlProvider;

import app.bus.EventBus;

import app.events.ServicePair;

import app.service.ServiceRepository;

public final class PersonalizationManager {
    /**
     * Set by SaveConfigConsumer once a non-null config arrives; the service-event filter reads it
     * to stop further fetches.
     */
    public boolean hasFetched;
    public final Context context;
    public String fileName;
    public final im.a_2<JsonElement> subject;

    public PersonalizationManager(Context context, ServiceRepository serviceManager) {
        this.context = context;
        // The simple class name is the app-private file that ConfigReader reads and ConfigWriter
        // overwrites.
        fileName = PersonalizationManager.class.getSimpleName();
        subject = new im.a_2<>();
        // Publish the locally cached config first
        ConfigReader reader = new ConfigReader<>(this);
        new yl.k_2<>(reader, 1).B(hm.a_2.c).x(new SubjectUpdater<>(this));
        Service configService = serviceManager.getDefaultService();
        if (configService != null) {
            ImageUrlProvider.fetchClientConfig().x(new SaveConfigConsumer<>(this));
        }
        // Without a default service, each enabled-service event fetches again until a non-null
        // config has set hasFetched.
        if (configService == null) {
            ll.i_2 events = EventBus.INSTANCE.observe(ServicePair.class);
            ol.i_2 filter = new ol.i_2() {
                @Override
                public boolean a(Object o) {
                    ServicePair event = (ServicePair) o;
                    return event.service.isEnabled && !PersonalizationManager.this.hasFetched;
                }
            };
            new ul.j_2<>(events, filter).m(new ol.e_2() {
                @Override
                public void accept(Object o) {
                    PersonalizationManager manager = PersonalizationManager.this;
                    ImageUrlProvider.fetchClientConfig().x(new SaveConfigConsumer<>(manager));
                }
            });
        }
    }
}
