/*
 * Keeps the client config as a JSON element in a BehaviorSubject, which is filled first from the
 * saved copy and then from the server. The constructor starts an I/O-thread read of the saved
 * file, and SubjectUpdater publishes the result if there is one. A server fetch starts at once
 * when a default service exists. Otherwise it waits for a ServicePair event whose first service is
 * enabled. SaveConfigConsumer then publishes the fetched config, sets hasFetched and rewrites the
 * file.
 */
package app.interests;

import android.content.Context;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.api.ImageUrlProvider;

import app.bus.EventBus;

import app.events.ServicePair;

import app.service.ServiceRepository;

public final class PersonalizationManager {
    public boolean hasFetched;
    public final Context context;
    public String fileName;
    public final io.reactivex.subjects.BehaviorSubject<JsonElement> subject;

    public PersonalizationManager(Context context, ServiceRepository serviceManager) {
        this.context = context;
        // The file name is the class's simple name, so the reader and the writer share one file.
        fileName = PersonalizationManager.class.getSimpleName();
        subject = io.reactivex.subjects.BehaviorSubject.create();
        // Publish the locally cached config first
        ConfigReader reader = new ConfigReader<>(this);
        io.reactivex.Single.fromCallable(reader).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new SubjectUpdater<>(this));
        Service configService = serviceManager.getDefaultService();
        if (configService != null) {
            ImageUrlProvider.fetchClientConfig().subscribe(new SaveConfigConsumer<>(this));
        }
        if (configService == null) {
            io.reactivex.Observable events = EventBus.INSTANCE.listen(ServicePair.class);
            io.reactivex.functions.Predicate filter = new io.reactivex.functions.Predicate() {
                @Override
                public boolean test(Object o) {
                    ServicePair event = (ServicePair) o;
                    // hasFetched stops later enabled-service events from fetching again once a
                    // config has arrived.
                    return event.first.enabled && !PersonalizationManager.this.hasFetched;
                }
            };
            events.filter(filter).subscribe(new io.reactivex.functions.Consumer() {
                @Override
                public void accept(Object o) {
                    PersonalizationManager manager = PersonalizationManager.this;
                    ImageUrlProvider.fetchClientConfig().subscribe(new SaveConfigConsumer<>(manager));
                }
            });
        }
    }
}
