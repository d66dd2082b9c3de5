package pages

import android.widget.ImageView

/**
 * A screen that hosts pages in one pane (single pane) or beside its own list (master-detail), and
 * shows the account's avatar.
 */
interface PageHost {
    /** True when only one pane is visible at a time. */
    val isSinglePane: Boolean

    /** The image view that shows the account's avatar. */
    val avatarView: ImageView
}
