// Stand-in for Play services ads identifier (com.google.android.gms:play-services-ads-identifier): the id comes from Play services, which are missing here.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

public class AdvertisingIdClient {

    public static final class Info {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        public Info(@Nullable String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        @Nullable
        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }

    }

    private AdvertisingIdClient() {
    }

    /** Must not be called on the main thread; fails as Play services are not available. */
    @NonNull
    public static Info getAdvertisingIdInfo(@NonNull Context context)
            throws IOException, GooglePlayServicesNotAvailableException {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        throw new GooglePlayServicesNotAvailableException(
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context));
    }
}
