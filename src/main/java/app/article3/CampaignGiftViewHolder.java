/*
 * Shows a campaign gift card as two stacked text views built in code: the campaign's title in bold
 * above the gifted publication's title.
 */
package app.article3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.feed.items.TitledItem;
import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;

/**
 * The campaign's gift issue (type 7): the campaign's title over the gifted publication's title.
 */
public class CampaignGiftViewHolder extends ParallaxViewHolder<TitledItem> {
    public final TextView title;
    public final TextView publication;

    public CampaignGiftViewHolder(View itemView) {
        super(itemView);
        // Views are made once per holder and appended to the item view in this order, so the title
        // always sits above the publication; the item view must be a LinearLayout or the casts
        // fail.
        title = new TextView(itemView.getContext());
        title.setTypeface(null, android.graphics.Typeface.BOLD);
        publication = new TextView(itemView.getContext());
        ((LinearLayout) itemView).addView(title);
        ((LinearLayout) itemView).addView(publication);
    }

    @Override
    public void bindItem(Service service, TitledItem model, FlowListener listener, Odyssey odyssey, ArticlePreviewLayoutManager articlePreviewLayoutManager, SmartFlowView.SmartFlowMode mode) {
        title.setText(model.title);
        // With no gifted item the publication line is set to null, so a recycled card shows no
        // stale title.
        publication.setText(model.item != null ? model.item.title : null);
    }
}
