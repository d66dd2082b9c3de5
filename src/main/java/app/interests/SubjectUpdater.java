/*
 * Pushes the config read from the local file into the owner's subject. A failed read, such as a
 * missing file, arrives as a null value and publishes nothing.
 */
package app.interests;

import com.google.gson.JsonElement;

public final class SubjectUpdater<T1, T2> implements io.reactivex.functions.BiConsumer {
    public final PersonalizationManager owner;

    @Override
    public void accept(Object o, Object o1) {
        JsonElement config = (JsonElement) o;
        if (config != null) {
            owner.subject.onNext(config);
        }
    }

    public SubjectUpdater(PersonalizationManager owner) {
        this.owner = owner;
    }
}
