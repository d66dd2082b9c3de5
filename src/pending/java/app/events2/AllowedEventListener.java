package app.events2;

import android.os.Bundle;

import java.util.Set;

import analytics.AnalyticsListener;
import eventnames.EventNameMapper;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

public final class AllowedEventListener implements AppMeasurementSdk.OnEventListener {

    public final AllowedEventFilter filter;

    public AllowedEventListener(AllowedEventFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onEvent(String sender, String name, Bundle data, long timestamp) {
        if (this.filter.allowedNames.contains(name)) {
            Bundle bundle = new Bundle();
            Set<String> set = ConfigProvider.EXCLUDED_NAMES;
            String mapped = EventNameMapper.map(name);
            if (mapped == null) {
                mapped = name;
            }
            bundle.putString("events", mapped);
            this.filter.sink.onMessageTriggered(2, bundle);
        }
    }
}
