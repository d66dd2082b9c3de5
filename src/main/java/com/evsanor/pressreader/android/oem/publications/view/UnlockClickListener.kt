/*
 * Forwards each tap to MyLibraryViewModel.lockSelected with false, the counterpart of
 * LockClickListener.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.view.View
import app.issues.MyLibraryViewModel

internal class UnlockClickListener(private val viewModel: MyLibraryViewModel) : View.OnClickListener {

    override fun onClick(v: View) {
        viewModel.lockSelected(false)
    }
}
