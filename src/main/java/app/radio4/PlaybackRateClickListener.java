/*
 * Steps the playback rate on each click while no "radio" service is registered. It reads the
 * stored rate, picks the next one and saves it as playback_rate_v2. The new rate is also published
 * through the view model's pageCount and passed to the transport controls when they exist.
 */
package app.radio4;

import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;

import java.util.Objects;

import app.di.AppComponent2;
import app.media.duration.InstanceRegistry;
import app.prefs.PreferenceUtils;
import app.service.SettingsLookup;
import app.settings2.AppSettings;
import kotlin.jvm.internal.Intrinsics;
import playerui.PlayerViewModel;

public final class PlaybackRateClickListener implements View.OnClickListener {
    public final RadioFragment fragment;

    public PlaybackRateClickListener(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onClick(final View view) {
        // Starts at 200 because the 150 case keeps this value without assigning one.
        int i = 200;
        final PlayerViewModel requireViewModel = RadioFragment.requireViewModel(this.fragment);
        Objects.requireNonNull(requireViewModel);
        if (InstanceRegistry.findService("radio") == null) {
            AppComponent2 locator = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
            AppSettings userSettings = locator.getUserSettings();
            Intrinsics.checkNotNullExpressionValue(userSettings, "ServiceLocator.getInstance().userSettings");
            // Cycle the playback rate: 50 -> 100 -> 150 -> 200 -> 50
            switch (userSettings.getPlaybackRate()) {
                case 50:
                    i = 100;
                    break;
                case 150:
                    break;
                case 200:
                    i = 50;
                    break;
                // Any other stored value, including 100, moves to 150.
                default:
                    i = 150;
                    break;
            }
            PreferenceUtils.putInt(SettingsLookup.getUserSettings("ServiceLocator.getInstance()",
                    "ServiceLocator.getInstance().userSettings").mainPrefs, "playback_rate_v2", i);
            requireViewModel.pageCount.setValue(Integer.valueOf(i));
            final MediaControllerCompat.TransportControls transportControls = requireViewModel.getTransportControls();
            if (transportControls != null) {
                // Without transport controls, the new rate is still saved and published.
                transportControls.setPlaybackSpeed(i);
            }
        } else {
            throw null;
        }
    }
}
