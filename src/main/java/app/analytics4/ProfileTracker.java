package app.analytics4;

import android.os.Bundle;

import app.di.AppComponent2;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sender of a tracker-type profile (type 1): each event goes to the analytics service as an
 * "analytic_profile" event carrying the profile's tracker id and the filled-in pattern.
 */
public final class ProfileTracker implements ConfigProvider {

    public final AnalyticProfile profile;

    public ProfileTracker(AnalyticProfile profile) {
        this.profile = profile;
    }

    @Override
    public void send(String eventData) {
        Bundle params = new Bundle();
        params.putString("tracker_id", profile.trackerID);
        params.putString("profile_id", profile.id);
        params.putString("event", eventData);
        FirebaseAnalytics.getInstance(AppComponent2.getInstance().appContext).logEvent("analytic_profile", params);
    }
}
