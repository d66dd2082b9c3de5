/*
 * Forwards each tap to MyLibraryViewModel.cancelEditMode, ignoring which view was tapped.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.view.View
import app.issues.MyLibraryViewModel

internal class CancelEditModeClickListener(private val viewModel: MyLibraryViewModel) : View.OnClickListener {

    override fun onClick(v: View) {
        viewModel.cancelEditMode()
    }
}
