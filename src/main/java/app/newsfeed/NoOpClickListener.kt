/*
 * Click listener that ignores clicks; used to make views clickable.
 */
package app.newsfeed

import android.view.View

object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {
    }
}
