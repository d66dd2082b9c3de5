/*
 * Pushes each channels Resource update into the dialog's list and loading status view. The first
 * update installs a new adapter with a selection listener, and later updates resubmit the list to
 * that adapter. Each part is skipped while the dialog's matching view field is null.
 */
package app.zensavel;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.List;

import app.channels.ui.ChannelsAdapter;
import app.list.NullSafeListAdapter;
import app.messages.ViewHelpers;
import app.service.Resource;

public final class ChannelsObserver<T> implements Observer {
    public final ChannelsDialog dialog;

    public ChannelsObserver(ChannelsDialog channelsDialog) {
        this.dialog = channelsDialog;
    }

    @Override
    public void onChanged(Object o) {
        Resource resource = (Resource) o;
        ChannelsDialog channelsDialog = this.dialog;
        // The resource's value is used as the channel list without any check.
        List channels = (List) resource.getValue();
        RecyclerView recyclerView = channelsDialog.channelsList;
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Yields null when no adapter is set or it is not a ChannelsAdapter, so a new adapter
            // replaces it.
            NullSafeListAdapter channelsAdapter = (ChannelsAdapter) (!(adapter instanceof ChannelsAdapter) ? null : adapter);
            if (channelsAdapter == null) {
                ChannelsAdapter newAdapter = new ChannelsAdapter();
                newAdapter.submitList(channels);
                newAdapter.onItemSelectedListener = new NewspaperSelectListener(channelsDialog);
                recyclerView.setAdapter(newAdapter);
            } else {
                channelsAdapter.submitList(channels);
            }
        }
        LoadingStatusView loadingStatusView = channelsDialog.statusView;
        if (loadingStatusView != null) {
            // The status view reflects the resource's state, and the channels_empty_result string
            // is its message for an empty result.
            ViewHelpers.bindCollectionStatus(resource, loadingStatusView, null, channelsDialog.getString(R.string.channels_empty_result));
        }
    }
}
