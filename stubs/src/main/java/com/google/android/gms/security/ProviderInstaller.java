// Stand-in for Play services (com.google.android.gms:play-services-basement): the security provider comes from Play services, which are missing here.
package com.google.android.gms.security;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public class ProviderInstaller {
    private ProviderInstaller() {
    }

    public static void installIfNeeded(@NonNull Context context) throws GooglePlayServicesNotAvailableException {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (status != ConnectionResult.SUCCESS) {
            throw new GooglePlayServicesNotAvailableException(status);
        }
    }
}
