/*
 * Asks the dialog's channels source to reload when the retry button is clicked.
 */
package app.zensavel;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.channels.ChannelsSource;

public final class RetryClickListener implements View.OnClickListener {
    public final ChannelsDialog dialog;

    public RetryClickListener(ChannelsDialog channelsDialog) {
        this.dialog = channelsDialog;
    }

    @Override
    public final void onClick(View view) {
        ChannelsSource channelsSource = dialog.viewModel;
        if (channelsSource != null) {
            channelsSource.refresh();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("vm");
            throw null;
        }
    }
}
