package ui

import android.view.View

/** Shows the view, or hides it without keeping its space (ToolbarUtils.setVisible). */
fun View.setVisible(visible: Boolean) = ToolbarUtils.setVisible(this, visible)
