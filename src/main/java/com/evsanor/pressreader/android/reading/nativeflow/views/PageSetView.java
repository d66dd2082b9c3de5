package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

import app.analytics.DimensionUtils;
import app.article3.OpenPageSetListener;
import app.flow.FlowListener;
import app.image.GlideRegistrar;
import app.preview.ArticlePreviewLayoutManager;
import promo.PromoData;
import smartflow.SmartFlowConfig;

/**
 * The pages of a promoted page set in a feed card: the first page's image on top (the card draws
 * the stack of further pages behind it). imageTargets are the image loads in flight, which the
 * card clears when it is recycled.
 */
public class PageSetView extends FrameLayout {
    public final List<Target<?>> imageTargets = new ArrayList<>();
    public boolean outerPaddingNeeded = true;
    private final ImageView pageView;

    public PageSetView(Context context) {
        this(context, null);
    }

    public PageSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        pageView.setAdjustViewBounds(true);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Whether the page keeps a 2dp margin inside the frame. */
    public void setOuterPaddingNeeded(boolean needed) {
        outerPaddingNeeded = needed;
        int margin = needed ? DimensionUtils.dpToPx(2) : 0;
        LayoutParams params = (LayoutParams) pageView.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        pageView.setLayoutParams(params);
    }

    /**
     * Shows the page set's first page (image id = page id, at the preview height of the layout
     * manager when given), selected or not; with pagesClickable a tap on the page is the page
     * set's click for the listener.
     */
    public void bindPages(List<PromoData.Page> pages, String pageSetId, boolean selected, boolean pagesClickable,
                          FlowListener listener, ArticlePreviewLayoutManager layoutManager) {
        GlideRegistrar.clear(getContext(), imageTargets);
        imageTargets.clear();
        pageView.setImageDrawable(null);
        setSelected(selected);
        if (pagesClickable && listener != null) {
            pageView.setOnClickListener(v -> listener.onItemClick(OpenPageSetListener.pageSetOf(pageSetId, null), v));
        } else {
            pageView.setOnClickListener(null);
            pageView.setClickable(false);
        }
        if (pages.isEmpty() || pages.get(0).id == null) {
            return;
        }
        SmartFlowConfig config = SmartFlowConfig.getInstance().getValue();
        if (config == null || !GlideRegistrar.isContextAlive(getContext(), this)) {
            return;
        }
        String url = config.baseUrl + pages.get(0).id + "?encoding=png";
        if (layoutManager != null && layoutManager.height > 0) {
            url += "&height=" + layoutManager.height;
        }
        imageTargets.add(Glide.with(getContext()).load(url).into(pageView));
    }
}
