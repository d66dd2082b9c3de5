/*
 * Forwards each tap to MyLibraryViewModel.lockSelected with true; UnlockClickListener passes false
 * instead.
 */
package com.evsanor.pressreader.android.oem.publications.view

import android.view.View
import app.issues.MyLibraryViewModel

internal class LockClickListener(private val viewModel: MyLibraryViewModel) : View.OnClickListener {

    override fun onClick(v: View) {
        viewModel.lockSelected(true)
    }
}
