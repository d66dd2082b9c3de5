package app.article3;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

import app.flow.FlowListener;
import app.pageset.PageSet;
import promo.PromoData;

/**
 * A tap on a page set card: the flow's page set event (FlowListener.onItemClick) for the promoted
 * page set.
 */
public final class OpenPageSetListener implements View.OnClickListener {
    public final PromoData promo;
    public final FlowListener listener;

    public OpenPageSetListener(PromoData promo, FlowListener listener) {
        this.promo = promo;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClick(pageSetOf(promo.pageSetId, null), view);
        }
    }

    /** The page set with this id, of the given account (null: not known here). */
    public static PageSet pageSetOf(String pageSetId, Service service) {
        PageSet pageSet = new PageSet();
        pageSet.id = pageSetId;
        pageSet.service = service;
        return pageSet;
    }
}
