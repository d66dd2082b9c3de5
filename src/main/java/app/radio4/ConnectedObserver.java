/*
 * Starts the radio when the connection reports true; false is ignored. It sends
 * COMMAND_INIT_RADIO_PROVIDER with the fragment's argument bundle, then marks the view model
 * playing, not paused and initialized. The initialized flag makes PlaybackReadyListener skip its
 * own playback toggle.
 */
package app.radio4;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.core.Service;

import java.util.Arrays;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import playerui.PlayerViewModel;

public final class ConnectedObserver<T> implements Observer<Boolean> {
    public final RadioFragment fragment;

    public ConnectedObserver(RadioFragment radioFragment) {
        this.fragment = radioFragment;
    }

    @Override
    public final void onChanged(Boolean bool) {
        Intrinsics.checkNotNullExpressionValue(bool, "isConnected");
        if (bool.booleanValue()) {
            PlayerViewModel requireViewModel = RadioFragment.requireViewModel(this.fragment);
            Bundle args = this.fragment.getArgs();
            Intrinsics.checkNotNullExpressionValue(args, "args");
            Objects.requireNonNull(requireViewModel);
            Intrinsics.checkNotNullParameter(args, "args");
            String string = args.getString("issue_cid");
            String string2 = args.getString("issue_date");
            Service c = requireViewModel.serviceManager.findServiceByKey(args.getString("issue_service_name"));
            if (c != null) {
                String format = String.format("%s%s", Arrays.copyOf(new Object[]{string, string2}, 2));
                Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                Intrinsics.checkNotNullParameter(format, "issueString");
                Intrinsics.checkNotNullParameter(c, "service");
            }
            // The whole argument bundle, including the issue keys read above, goes with the
            // command.
            requireViewModel.serviceConnection.sendCommand("COMMAND_INIT_RADIO_PROVIDER", args);
            requireViewModel.playing.setValue(Boolean.TRUE);
            requireViewModel.paused.setValue(Boolean.FALSE);
            // Set last, after the command is sent and the playing and paused values are published.
            requireViewModel.initialized = true;
        }
    }
}
