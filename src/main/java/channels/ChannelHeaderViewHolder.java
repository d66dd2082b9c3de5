package channels;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.flow.FlowListener;

/**
 * The header row of a channel (a source) in a feed; a tap (ViewClickListener kind 18) opens the
 * channel's own feed through the feed's listener.
 */
public class ChannelHeaderViewHolder extends RecyclerView.ViewHolder {
    public final String channelId;

    public ChannelHeaderViewHolder(View itemView, String channelId) {
        super(itemView);
        this.channelId = channelId;
    }

    public void bindFlow(Context context, FlowListener listener) {
        if (listener != null && channelId != null) {
            listener.openSource(channelId);
        }
    }
}
