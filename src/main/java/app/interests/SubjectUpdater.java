package app.interests;

import com.google.gson.JsonElement;

public final class SubjectUpdater<T1, T2> implements ol.b_2 {
    public final PersonalizationManager owner;

    @Override
    public void a(Object o, Object o1) {
        JsonElement config = (JsonElement) o;
        // A null parse result is ignored, so this path never hands null to subject.
        if (config != null) {
            owner.subject.b(config);
        }
    }

    public SubjectUpdater(PersonalizationManager owner) {
        this.owner = owner;
    }
}
