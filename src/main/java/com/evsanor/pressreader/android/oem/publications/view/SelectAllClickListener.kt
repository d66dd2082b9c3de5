/*
 * Forwards each tap to MyLibraryViewModel.selectAll; ToolbarActionsView attaches it to its
 * select-all control.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.view.View
import app.issues.MyLibraryViewModel

internal class SelectAllClickListener(private val viewModel: MyLibraryViewModel) : View.OnClickListener {

    override fun onClick(v: View) {
        viewModel.selectAll()
    }
}
