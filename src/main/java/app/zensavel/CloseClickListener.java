/*
 * Closes the owning channels dialog with result code 0 and no data on click.
 */
package app.zensavel;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final ChannelsDialog dialog;

    public CloseClickListener(ChannelsDialog channelsDialog) {
        this.dialog = channelsDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.finish(0, null);
    }
}
