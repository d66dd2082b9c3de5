/*
 * Handles the server config result. A non-null config marks the owner as fetched, is pushed to its
 * subject and is written to the local file on an I/O thread.
 */
package app.interests;

import com.google.gson.JsonElement;

public final class SaveConfigConsumer<T1, T2> implements io.reactivex.functions.BiConsumer {
    public final PersonalizationManager owner;

    @Override
    public void accept(Object o, Object o1) {
        JsonElement config = (JsonElement) o;
        // On failure the value argument is null, so the error is ignored and hasFetched stays
        // false, which leaves a later enabled-service event free to fetch again.
        if (config != null) {
            owner.hasFetched = true;
            owner.subject.onNext(config);
            ConfigWriter writer = new ConfigWriter<>(owner, config);
            io.reactivex.Single.fromCallable(writer).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
        }
    }

    public SaveConfigConsumer(PersonalizationManager owner) {
        this.owner = owner;
    }
}
