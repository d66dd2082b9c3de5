package navigation

import android.view.View
import app.library.IssueItem

/**
 * Click on the control panel (title, date) of a thumbnail: opens the issue without the smart
 * layout, as a click on the title or date of a publication row does.
 */
class Navigator(private val view: View, private val item: IssueItem) : View.OnClickListener {

    override fun onClick(v: View) {
        item.openIssue(view.context, false)
    }
}
