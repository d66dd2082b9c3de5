/*
 * Binds a member channel header from the member's profile: the nickname, or the item title when
 * the profile has none, over its location, bold when the member is selected, and a tap that opens
 * the channel by profile id.
 */
package app.article3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.feed.items.MemberItem;
import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;
import app.profile.ProfileDetails;

/**
 * The header of a member's channel (type 3): the profile's nickname and, under it, its location.
 * The selected member's name is shown bold; a tap opens the member's channel.
 */
public class ChannelHeaderViewHolder extends ParallaxViewHolder<MemberItem> {
    public final TextView name;
    public final TextView location;

    public ChannelHeaderViewHolder(View itemView) {
        super(itemView);
        name = new TextView(itemView.getContext());
        location = new TextView(itemView.getContext());
        ((LinearLayout) itemView).addView(name);
        ((LinearLayout) itemView).addView(location);
    }

    @Override
    public void bindItem(Service service, MemberItem model, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode mode) {
        ProfileDetails profile = model.source.socialInfo;
        name.setText(profile.nickname != null ? profile.nickname : model.title);
        // Typeface is set both ways on each bind because holders are recycled; setting only bold
        // would leave an unselected member bold.
        name.setTypeface(null, model.selected ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
        location.setText(profile.location);
        // A null or empty location hides the line, so no blank row remains under the name.
        location.setVisibility(profile.location == null || profile.location.isEmpty() ? View.GONE : View.VISIBLE);
        itemView.setOnClickListener(v -> {
            // A tap does nothing without a listener or profile id; the profile used is the one
            // captured at bind time.
            if (listener != null && profile.profileId != null) {
                listener.openSource(profile.profileId);
            }
        });
    }
}
