package app.list

import app.flow.FlowListener
import com.evsanor.pressreader.android.reading.nativeflow.flows.HomeFeedView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

/**
 * The listener of a publications home feed (PublicationsHomeFeedView): a change of feed section
 * reloads the view's own feed with that section first; every event then goes to the screen's
 * listener unchanged.
 */
class HomeFeedListenerWrapper(val view: HomeFeedView, val listener: FlowListener) : FlowListener by listener {

    override fun onFeedSectionChanged(homeFeedSection: HomeFeedSection?) {
        view.refreshFeed(homeFeedSection)
        listener.onFeedSectionChanged(homeFeedSection)
    }
}
