/*
 * A FrameLayout that inflates a layout holding a progress view, a text view and a button, then
 * switches between three states: nothing shown (hide), progress with optional text (showText), and
 * text with an optional button but no progress (showStatus). Each constructor inflates layoutResId
 * into the view and looks up the three children by id; the two constructors that take an
 * AttributeSet then read the status text and needChangeVisibility from XML. When
 * needChangeVisibility is set, the whole view also turns GONE or VISIBLE along with its state.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.evsanor.lnc.android.R
import app.newspaper.StyleableIds
import app.newspaper.getLayoutInflater

open class LoadingStatusView : FrameLayout {

    /**
     * False unless XML sets it; the one-argument constructor never reads attributes, so such views
     * keep their own visibility and only toggle their children.
     */
    var needChangeVisibility = false
    var progress: View
    var text: TextView
    var button: View

    /**
     * Skips applyAttributes, so the view starts with no XML text and needChangeVisibility false.
     */
    constructor(context: Context) : super(context, null) {
        context.getLayoutInflater().inflate(layoutResId, this)
        progress = findViewById(R.id.loading_status_view_progress)
        text = findViewById(R.id.loading_status_view_text)
        button = findViewById(R.id.loading_status_view_button)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        context.getLayoutInflater().inflate(layoutResId, this)

        progress = findViewById(R.id.loading_status_view_progress)
        text = findViewById(R.id.loading_status_view_text)
        button = findViewById(R.id.loading_status_view_button)

        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        context.getLayoutInflater().inflate(layoutResId, this)

        progress = findViewById(R.id.loading_status_view_progress)
        text = findViewById(R.id.loading_status_view_text)
        button = findViewById(R.id.loading_status_view_button)

        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs != null) {
            // Read with StyleableIds.FRAME_ATTRS and no default style or style resource.
            val arrayAttributes = context.obtainStyledAttributes(attrs, StyleableIds.FRAME_ATTRS, 0, 0)

            // index 1: status text, index 0: whether the view changes its own visibility
            findViewById<TextView>(R.id.loading_status_view_text)?.text = arrayAttributes.getString(1)
            needChangeVisibility = arrayAttributes.getBoolean(0, false)

            // Recycling hands the TypedArray back for reuse, so it must not be read after this
            // line.
            arrayAttributes.recycle()
        }
    }

    /**
     * With needChangeVisibility false the view keeps its place in the layout and only its three
     * children are hidden; the text is also cleared.
     */
    open fun hide() {
        if (needChangeVisibility) {
            visibility = GONE
        }

        progress.visibility = GONE

        text.visibility = GONE
        text.text = null

        button.visibility = GONE
    }

    open fun showText(text: String?) {
        if (needChangeVisibility) {
            visibility = VISIBLE
        }

        progress.visibility = VISIBLE

        // A null text hides the text view so that only the progress shows.
        this.text.visibility = if (text == null) GONE else VISIBLE
        this.text.text = text

        button.visibility = GONE
    }

    open fun showStatus(text: String?, showButton: Boolean = false) {
        if (needChangeVisibility) {
            visibility = VISIBLE
        }

        progress.visibility = GONE

        this.text.visibility = if (text != null) VISIBLE else GONE
        this.text.text = text

        // showButton defaults to false, so Kotlin callers get no button unless they ask for one.
        button.visibility = if (showButton) VISIBLE else GONE
    }

    /**
     * Subclasses may override this to inflate another layout; every constructor reads it, so that
     * layout must contain views with the three ids looked up there.
     */
    open val layoutResId
        get() = R.layout.loading_status_view

    /**
     * For example, mask 3 gives mask and 2 equal to 2, so no button appears even when showButton
     * is true; with mask 1 the caller's showButton is used. showMessage$default routes through
     * showError, so both behave alike.
     */
    companion object {
        /** Java form of [showStatus] for an error text; bit 2 of mask takes showButton's default (false). */
        @JvmStatic
        fun showError(view: LoadingStatusView, text: String?, showButton: Boolean, mask: Int, marker: Any?) =
            view.showStatus(text, if (mask and 2 != 0) false else showButton)

        /** The same for a message text. */
        @JvmStatic
        fun `showMessage$default`(view: LoadingStatusView, text: String?, showButton: Boolean, mask: Int, marker: Any?) =
            showError(view, text, showButton, mask, marker)
    }
}
