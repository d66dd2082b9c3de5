/*
 * Reacts to layout changes of an ImagePreviewViewHolder's description. On new bounds it gives the
 * description the lines that the title leaves of four and resets its text. It then sets the image
 * height to the measured height of the text column, so the image matches the text beside it.
 * Finally it posts a RefreshRunnable on the title.
 */
package app.article3

import android.text.Layout
import android.text.StaticLayout
import android.view.View
import android.view.ViewGroup
import app.article3.ArticleCardViewHolder.LayoutState
import app.feed.items.ArticleItem
import app.service.MutableRef
import kotlin.math.max
import kotlin.math.min

internal class PreviewLayoutChangeListener(
        private val owner: ImagePreviewViewHolder,
        private val layoutState: MutableRef<LayoutState>,
        private val model: ArticleItem) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View,
                                left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        val newLayoutState = LayoutState(left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)

        // Changing maxLines and text causes another layout pass; when the bounds come back
        // identical the listener returns here, which ends the cycle.
        if (newLayoutState == layoutState.value) return

        layoutState.value = newLayoutState

        // Uses the title's laid-out line count. Example: a 3-line title leaves 1 description line;
        // 4 or more leave 0.
        val lineCount = 4 - owner.title!!.lineCount
        owner.description!!.maxLines = max(0, lineCount)
        owner.setDescriptionText(owner.description!!, model.article)

        if (owner.fixedWidth) {
            val staticLayout = StaticLayout(owner.title!!.text, owner.title!!.paint, owner.textWidth, Layout.Alignment.ALIGN_NORMAL, 1f,
                    1f, true)

            val titleLines = min(owner.title!!.maxLines, staticLayout.lineCount)

            val statusLayoutParams = owner.status!!.layoutParams as ViewGroup.MarginLayoutParams
            // The height starts at the bottom of the last shown title line, plus the status view's
            // height and bottom margin.
            var imageHeight = staticLayout.getLineBottom(titleLines - 1) + statusLayoutParams.height + statusLayoutParams.bottomMargin

            if (!owner.description?.text.isNullOrEmpty()) {
                val descriptionStaticLayout = StaticLayout(owner.description!!.text, owner.description!!.paint, owner.textWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true)
                // The line count comes from the measuring layout, capped by the description's max lines
                val descriptionMaxLines = min(owner.description!!.maxLines, descriptionStaticLayout.lineCount)
                imageHeight += descriptionStaticLayout.getLineBottom(descriptionMaxLines - 1)
            }

            owner.image!!.layoutParams.height = imageHeight
        }

        // The refresh is posted with a 1 ms delay so it runs after the current layout pass.
        owner.title!!.postDelayed(RefreshRunnable(owner), 1)
    }
}
