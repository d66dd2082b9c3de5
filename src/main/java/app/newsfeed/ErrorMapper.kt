package app.newsfeed

import android.view.View

/**
 * Taps on the dim area around a dialog's content (the content's container consumes its own taps)
 * act as Back for the hosting DialogHostController: the hosted controller may handle it, else the
 * dialog closes.
 */
class ErrorMapper(
    @Suppress("UNUSED_PARAMETER") page: Page,
    private val host: DialogHostController,
    @Suppress("UNUSED_PARAMETER") content: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.onBackPressed()
    }
}
