/*
 * Dialog click listener that dismisses the dialog, then runs an optional callback.
 */
package app.newsfeed

import android.content.DialogInterface

class AlertDismissListener(private val runnable: Runnable?) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
        runnable?.run()
    }
}
