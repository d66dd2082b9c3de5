/*
 * Builds a button from a layout, filling its title and icon from the FilterButtonView styled
 * attributes. All of that setup runs only in the two-argument constructor, so creating the view
 * through the three-argument constructor alone inflates nothing.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.evsanor.lnc.android.R

import app.analytics.DimensionUtils

class FilterButtonView(
    context: Context, attrs: AttributeSet?, defStyle: Int
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Passes -1 as the default style to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
        var title: String? = null
        var icon: Int? = null
        val a: TypedArray = context
            .theme
            .obtainStyledAttributes(attrs, R.styleable.FilterButtonView, 0, 0)
        try {
            // index 1: title text, index 0: icon resource
            if (a.hasValue(1)) {
                title = a.getString(1)
            }
            if (a.hasValue(0)) {
                // A missing resource yields -1, which the icon step below skips.
                icon = a.getResourceId(0, -1)
            }
        } finally {
            // Runs even if reading an attribute throws, so the TypedArray is always returned.
            a.recycle()
        }
        // Inflating with this view as the root attaches the layout and returns this view, so root
        // lookups search this view's children.
        val root: View = LayoutInflater
            .from(context)
            .inflate(R.layout.filter_button, this)
        root.findViewById<TextView>(R.id.title).run {
            // If the title attribute is absent, the title stays null and the text is empty.
            text = title
        }
        // Without a usable icon, the image view keeps whatever the layout gives it.
        icon?.takeIf { it != -1 }?.let {
            root.findViewById<ImageView>(R.id.image).run {
                setImageResource(it)
            }
        }

        root.findViewById<View>(R.id.filter_button_root).apply {
            // Forces the inner root to 48dp tall, overriding the height from the layout.
            layoutParams.height = DimensionUtils.dpToPx(48)
        }
    }
}
