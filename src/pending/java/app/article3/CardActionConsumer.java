/*
 * Handles results delivered to a campaign gift card, with kind choosing what the value is and what
 * is done with it. Kinds 0 and 3 take an error and show it as a dialog or a toast; kind 1 resolves
 * the item's image URL and loads it; kind 2 shares the given text and records the share; any other
 * kind reads a catalog item to build the congratulation message. Callers must pair each kind with
 * a value of the matching type, because every branch casts without checking.
 */
package app.article3;

import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;

import app.analytics2.AnalyticsTracker;
import app.di.ServiceLocator;
import app.images.ThumbnailTransform;
import app.nav.ViewNavigator;
import app.service.NullableHolder;
import app.share.ArticleShareHelper;
import app.smartflow.SmartFlowConfig;

public final class CardActionConsumer implements ol.e_2 {
    private final int kind;
    private final CampaignGiftViewHolder holder;

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                final CampaignGiftViewHolder holder = this.holder;
                Throwable error = (Throwable) value;
                // Kinds 0, 2 and 3 hide progress before acting; kind 1 and the default branch
                // leave it as it is.
                holder.hideProgress();
                ServiceLocator.getInstance().getUserSessionProvider().createErrorDialog(
                        ViewNavigator.findActivity(holder.itemView.getContext()), ServiceLocator.getInstance().appContext.getString(R.string.error_dialog_title),
                        error.getMessage()).show();
                return;
            case 1:
                final CampaignGiftViewHolder holder2 = this.holder;
                SmartFlowConfig config = (SmartFlowConfig) value;
                // Anything not starting with "http", which also covers https, is prefixed with the
                // default smart-flow base URL, e.g. "/img/a.png" becomes that base followed by
                // "/img/a.png"; the result is written back to the item.
                if (holder2.item.imageUrl.startsWith("http") == false) {
                    holder2.item.imageUrl = SmartFlowConfig.getDefault().getConfig().baseUrl + holder2.item.imageUrl;
                }
                holder2.resolvedUrl = holder2.item.imageUrl;
                Glide.with(ServiceLocator.getInstance().appContext).load(holder2.item.imageUrl).apply(RequestOptions.bitmapTransform(new ThumbnailTransform())).into(holder2.imageView);
                return;
            case 2:
                final CampaignGiftViewHolder holder3 = this.holder;
                String text = (String) value;
                holder3.hideProgress();
                ArticleShareHelper.share(ViewNavigator.findActivity(holder3.itemView.getContext()), "", text);
                ServiceLocator.getInstance().storageHelper.track(AnalyticsTracker.ShareType.Campaign, holder3.item.campaignId);
                return;
            case 3:
                final CampaignGiftViewHolder holder4 = this.holder;
                Throwable toastError = (Throwable) value;
                holder4.hideProgress();
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(ViewNavigator.findActivity(holder4.itemView.getContext()), toastError.getLocalizedMessage(), 1).show();
                return;
            default:
                final CampaignGiftViewHolder holder5 = this.holder;
                NullableHolder res = (NullableHolder) value;
                CatalogItem target = (CatalogItem) res.value;
                // A holder with no catalog item leaves the message unchanged.
                if (target != null) {
                    holder5.item.message = ServiceLocator.getInstance().appContext.getString(R.string.gift_congratulation, target.name);
                    holder5.messageView.setText(holder5.item.message);
                }
                return;
        }
    }

    public CardActionConsumer(CampaignGiftViewHolder holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }
}
