package app.interests;

import com.google.gson.JsonElement;

public final class SaveConfigConsumer<T1, T2> implements ol.b_2 {
    public final PersonalizationManager owner;

    @Override
    public void a(Object o, Object o1) {
        JsonElement config = (JsonElement) o;
        if (config != null) {
            // The flag is set before the config is handed on, so the PersonalizationManager event
            // filter stops requesting; ConfigWriter then persists it.
            owner.hasFetched = true;
            owner.subject.b(config);
            ConfigWriter writer = new ConfigWriter<>(owner, config);
            new yl.k_2<>(writer, 1).B(hm.a_2.c).w();
        }
    }

    public SaveConfigConsumer(PersonalizationManager owner) {
        this.owner = owner;
    }
}
