package display

import android.content.Context
import app.analytics.DimensionUtils

/**
 * This many density-independent pixels in screen pixels.
 */
fun Int.toPixels(): Int = DimensionUtils.dpToPx(this)

/**
 * The height of the system navigation bar at the bottom of the screen (0 when the system declares
 * none): content kept clear of it stays visible above the bar.
 */
fun bottomInset(context: Context): Int {
    val resources = context.resources
    val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}
