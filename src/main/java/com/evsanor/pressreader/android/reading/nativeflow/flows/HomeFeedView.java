package com.evsanor.pressreader.android.reading.nativeflow.flows;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView;

import app.collections.ArticleListAdapter;
import app.flow.FlowListener;
import app.odyssey.Odyssey;
import app.preview.ArticlePreviewLayoutManager;
import feed.FeedProvider;

/**
 * The home feed list of the smart flow (top news): the feed of the home sections, with a banner
 * above the list (the onboarding-finished banner) that the flow's event consumers set and clear.
 */
@SuppressLint("ViewConstructor")
public class HomeFeedView extends FlowBlockListView {
    /** Holds the banner above the list; empty and hidden without one. */
    public final FrameLayout bannerHolder;
    /** The section shown, null for the whole home feed. */
    public HomeFeedSection section;

    public HomeFeedView(NativeSmartFlow smartFlowView, FlowListener listener, Odyssey odyssey,
                        ArticlePreviewLayoutManager articlePreviewLayoutManager) {
        super(smartFlowView, SmartFlowView.SmartFlowMode.TopNews, listener, odyssey, articlePreviewLayoutManager);
        bannerHolder = new FrameLayout(getContext());
        bannerHolder.setVisibility(GONE);
        // Between the toolbar and the list.
        addView(bannerHolder, indexOfChild(contentView), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        initToolbar();
    }

    /**
     * The adapter of the home feed over the given provider; it starts loading at once. Variants
     * of the home feed return their own adapter.
     */
    public ArticleListAdapter createAdapter(FeedProvider provider, FlowListener listener, Odyssey odyssey,
                                            ArticlePreviewLayoutManager layoutManager, SmartFlowView.SmartFlowMode mode,
                                            boolean isPermanent, Runnable onLoaded) {
        return new ArticleListAdapter(provider, listener, odyssey, layoutManager, mode, isPermanent, onLoaded);
    }

    /** The listener the feed's items report to; variants put their own handling in front of it. */
    public FlowListener wrapListener(FlowListener listener) {
        return listener;
    }

    /** Shows the banner above the list; null removes the one shown. */
    public void setBanner(View banner) {
        bannerHolder.removeAllViews();
        if (banner != null) {
            if (banner.getParent() instanceof ViewGroup) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            bannerHolder.addView(banner);
        }
        bannerHolder.setVisibility(banner != null ? VISIBLE : GONE);
    }

    /**
     * Loads the feed again from its start and shows its top. A section replaces the one shown (its
     * title goes to the header); null reloads the current one.
     */
    public void refreshFeed(HomeFeedSection section) {
        if (section != null) {
            this.section = section;
            subtitleView.setText(section.subtitle);
            setHeader(section.title, null);
        }
        if (adapter != null) {
            adapter.refresh();
            layoutManager.scrollToPosition(0);
        }
    }
}
