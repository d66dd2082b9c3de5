/*
 * Sets a bottom offset under each list item, using the spacing passed to the superclass, but skips
 * views whose class is in excludedClasses and items directly followed by a big header. It reads
 * the next item from the adapter's current list, so the RecyclerView must use the onboarding
 * adapter.
 */
package app.home.screen

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView
import onboarding.bind.OnboardingAdapter as OemOnboardingAdapter
import onboarding.OnboardingItem
import app.feed.decoration.SpacingItemDecoration

/**
 * Adds bottom spacing after each item, except for views of excluded classes
 * and items that are followed by a big header.
 */
class OemOnboardingItemDecoration(
    @Px verticalSpacing: Int,
    @Px spacing: Int
) : SpacingItemDecoration(spacing) {
    override fun getItemOffsets(outRect: Rect,
                                view: View,
                                parent: RecyclerView,
                                state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter as OemOnboardingAdapter
        val nextPosition = position + 1
        // The last item has no next item, so nextItem is null and it still gets spacing unless its
        // view class is excluded.
        val nextItem = if (nextPosition >= 0 && nextPosition < adapter.itemCount) adapter.currentList[nextPosition] else null
        // Returning here leaves outRect untouched, so an item before a big header gets no offset
        // at all.
        if (OnboardingItem.HeaderType.Big == (nextItem as? OnboardingItem.HeaderItem)?.headerType) {
            return
        }
        if (!excludedClasses.contains(view.javaClass)) {
            outRect.bottom = spacing
        }
        parent.getChildLayoutPosition(view)
        parent.layoutManager
    }
}
