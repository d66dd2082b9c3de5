/*
 * Forwards each tap to MyLibraryViewModel.unselectAll; ToolbarActionsView attaches it to its
 * unselect-all control.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.view.View
import app.issues.MyLibraryViewModel

internal class UnselectAllClickListener(private val viewModel: MyLibraryViewModel) : View.OnClickListener {

    override fun onClick(v: View) {
        viewModel.unselectAll()
    }
}
