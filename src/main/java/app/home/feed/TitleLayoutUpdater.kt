/*
 * Runs after bind, as a Runnable posted to the card's itemView, and finishes the headline overlay.
 * It resizes the image, measures the short first line with titleLine1's paint, writes either the
 * short or the long pair into the two title views, then reveals the overlay and requests layout.
 */
package app.home.feed

import android.view.View
import android.widget.LinearLayout
import app.service.MutableRef

class TitleLayoutUpdater(
    private val holder: RssArticleViewHolder,
    private val shortLine1: MutableRef<String>,
    private val shortLine2: MutableRef<String>,
    private val longLine1: MutableRef<String>,
    private val longLine2: MutableRef<String>
) : Runnable {
    override fun run() {
        val layoutParams = holder.getImageLayoutParams()
        holder.image?.layoutParams = layoutParams
        val titleLine1 = holder.titleLine1
        if (titleLine1 != null) {
            // The margins are read as LinearLayout.LayoutParams, so titleLine1 must sit in a
            // LinearLayout. Example: a width of 1000 sets the limit at 900; text of 850 plus
            // margins of 16 and 16 totals 882, so the short pair is used.
            val textSize = titleLine1.paint.measureText(shortLine1.value) +
                (titleLine1.layoutParams as LinearLayout.LayoutParams).leftMargin +
                (titleLine1.layoutParams as LinearLayout.LayoutParams).rightMargin
            // The two-word first line is used only if it fits within 90% of the image width
            if (textSize < layoutParams.width * 0.9) {
                holder.titleLine1?.text = shortLine1.value
                holder.titleLine2?.text = shortLine2.value
            } else {
                holder.titleLine1?.text = longLine1.value
                holder.titleLine2?.text = longLine2.value
            }
        }
        // These lines run even when titleLine1 is null, so every run of the updater shows the
        // overlay.
        holder.titleLogo?.visibility = View.VISIBLE
        holder.titleLines?.visibility = View.VISIBLE
        holder.itemView.requestLayout()
    }
}
