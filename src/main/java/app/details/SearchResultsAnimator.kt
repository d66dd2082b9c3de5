/*
 * Plays a staggered entrance animation on rows that were just inserted into a search results list.
 * On each insertion it waits for the next pre-draw pass, when the new rows are laid out. It then
 * maps the inserted adapter positions to visible child views, groups those views by top edge, and
 * hands the groups to a StaggerAnimator.
 */
package app.details

import android.animation.AnimatorSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import app.animation.StaggerAnimator
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import kotlin.math.max
import kotlin.math.min

internal class SearchResultsAnimator(
        private val resultsView: SearchResultsArticlesView,
        private val recyclerView: RecyclerView
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        // Animate the inserted rows once they have been laid out
        recyclerView.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself straight away, so each insertion animates only once.
                recyclerView.viewTreeObserver.removeOnPreDrawListener(this)
                if (View.VISIBLE != recyclerView.visibility || recyclerView.childCount == 0) return false

                val set = AnimatorSet()
                // Converts an adapter position into a child index: if the first child sits at
                // adapter position 10 and the insertion starts at 12, the index is 2.
                val firstPosition = positionStart - recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
                // Clamps to the laid-out children: with 8 children and 10 items inserted at index
                // 2, only indexes 2 to 7 are taken.
                val lastPosition = min(recyclerView.childCount, firstPosition + itemCount)
                val newViews = (0 until max(lastPosition - firstPosition, 0)).map { recyclerView.getChildAt(firstPosition + it) }

                // Views sharing the same top edge form one row
                val singleItems = newViews.filterNotNull().groupBy { it.top }.values.map { it.toTypedArray() }.toTypedArray()
                val staggerAnimator = StaggerAnimator(0.6f, 0.0f, 0.6f, 0.0f, 0.0f, 0.0f)
                val totalDuration = staggerAnimator.prepare(singleItems, 150L)
                val animator = AnimatorSet()
                staggerAnimator.playAnimations(animator, totalDuration)
                if (animator.childAnimations.size > 0) {
                    animator.childAnimations.first().run {
                        getDuration()
                        getStartDelay()
                    }
                }
                set.play(animator)
                set.start()
                return false
            }
        })
    }
}
