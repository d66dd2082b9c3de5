/*
 * Builds the header's rows in code on each bind rather than from a layout. It shows the club's
 * name in bold, then the club's text only when it is non-empty, then one row per leader in list
 * order.
 */
package app.article3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.feed.items.LeaderboardItem;
import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;
import app.profile.UserProfile;

/**
 * The header of an opinion club (type 4): the club's name and text, then its leaders' nicknames.
 * A tap opens the club.
 */
public class OpinionHeaderViewHolder extends ParallaxViewHolder<LeaderboardItem> {
    /**
     * This is the item view itself, so the item view must be a LinearLayout, because the
     * constructor casts it.
     */
    public final LinearLayout container;

    public OpinionHeaderViewHolder(View itemView) {
        super(itemView);
        container = (LinearLayout) itemView;
    }

    @Override
    public void bindItem(Service service, LeaderboardItem model, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode mode) {
        // Clearing first keeps a recycled header from showing rows of its previous club, and each
        // bind creates fresh TextViews.
        container.removeAllViews();
        TextView name = new TextView(container.getContext());
        name.setTypeface(null, android.graphics.Typeface.BOLD);
        name.setText(model.club.webName);
        container.addView(name);
        if (model.club.text != null && !model.club.text.isEmpty()) {
            TextView text = new TextView(container.getContext());
            text.setText(model.club.text);
            container.addView(text);
        }
        for (UserProfile leader : model.leaders) {
            TextView row = new TextView(container.getContext());
            row.setText(leader.nickname);
            container.addView(row);
        }
        // The click captures this bind's model and listener, and it does nothing when the listener
        // is null.
        itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.openOpinion(model.club);
            }
        });
    }
}
