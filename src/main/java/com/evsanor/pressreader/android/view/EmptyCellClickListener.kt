package com.evsanor.pressreader.android.view

import android.view.View

/**
 * Listener of the blank cells that pad the last row of the years view: they select nothing.
 */
object EmptyCellClickListener : View.OnClickListener {
    override fun onClick(v: View) = Unit
}
