/*
 * Wraps a no-argument lambda as a click listener that runs it and ignores the clicked view.
 */
package com.evsanor.pressreader.android.publications.view

import android.view.View

class MagIconClickInvoker(
    private val action: () -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        action.invoke()
    }
}
