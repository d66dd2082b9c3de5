package swipe

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Page-change tracking for a paging RecyclerView: when a scroll comes to rest on another page (the
 * view the snap helper snaps to), calls [onPageChanged] with the previous and the new position.
 */
class SwipeHelper(
    private val snapHelper: SnapHelper,
    startIndex: Int,
    private val adapter: RecyclerView.Adapter<*>?,
    private val onPageChanged: (prevIndex: Int, currentIndex: Int) -> Unit
) : RecyclerView.OnScrollListener() {

    var currentIndex: Int = startIndex
        private set

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return
        }
        val layoutManager = recyclerView.layoutManager ?: return
        val snapView = snapHelper.findSnapView(layoutManager) ?: return
        val position = layoutManager.getPosition(snapView)
        if (position == RecyclerView.NO_POSITION || position >= (adapter?.itemCount ?: 0)) {
            return
        }
        if (position != currentIndex) {
            val prevIndex = currentIndex
            currentIndex = position
            onPageChanged(prevIndex, position)
        }
    }
}
