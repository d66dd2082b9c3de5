/*
 * A HomeFeedView whose two factory hooks are filled in for the home feed. createAdapter builds a
 * HomeFeedAdapter from the feed provider, listener, Odyssey, preview layout manager, view mode,
 * mode-switch flag and update callback it is given. wrapListener wraps a FlowListener in a
 * HomeFeedListenerWrapper that also holds this view. The constructor passes its arguments to
 * HomeFeedView unchanged.
 */
package com.evsanor.pressreader.android.view

import app.collections.ArticleListAdapter as SmartFlowTask
import app.list.HomeFeedAdapter
import app.list.HomeFeedListenerWrapper
import app.flow.FlowListener
import app.odyssey.Odyssey
import feed.FeedProvider
import app.preview.ArticlePreviewLayoutManager
import com.evsanor.pressreader.android.reading.nativeflow.NativeSmartFlow
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView

class PublicationsHomeFeedView(
    smartFlowView: NativeSmartFlow?,
    listener: FlowListener?,
    pdf: Odyssey?,
    articlePreviewLayoutManager: ArticlePreviewLayoutManager?
) :
    HomeFeedView(smartFlowView, listener, pdf, articlePreviewLayoutManager) {
    override fun createAdapter(
        list: FeedProvider?,
        listener: FlowListener,
        pdf: Odyssey?,
        articlePreviewLayoutManager: ArticlePreviewLayoutManager?,
        homeViewMode: SmartFlowView.SmartFlowMode?,
        canSwitchSmartFlowMode: Boolean,
        updateViewInternal: Runnable?
    ): SmartFlowTask {
        // Every argument is forwarded in the same order, and the result is typed as SmartFlowTask,
        // so callers see only that type.
        return HomeFeedAdapter(
            list,
            listener,
            pdf,
            articlePreviewLayoutManager,
            homeViewMode,
            canSwitchSmartFlowMode,
            updateViewInternal
        )
    }

    override fun wrapListener(originalListener: FlowListener): FlowListener {
        // Passing this gives the wrapper a reference back to this view alongside the original
        // listener.
        return HomeFeedListenerWrapper(this, originalListener)
    }
}
