/*
 * Inflates a header that shows a featured heading, a section name and a see-all control, and
 * reports taps on see-all through an optional listener. setHeader can be called again to refill
 * the same views.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.evsanor.lnc.android.R

class FeaturedPublicationsHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    /**
     * May stay null; a see-all tap then does nothing.
     */
    var listener: FeaturedPublicationsHeaderListener? = null

    init {
        // Inflating with this view as the parent attaches the layout's contents directly inside
        // this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.featured_publications_header, this)
    }

    /**
     * The featured heading above the section title; see-all shows only when asked and reports to
     * the listener set at click time.
     */
    fun setHeader(featuredTitle: String, title: String, showSeeAll: Boolean) {
        findViewById<TextView>(R.id.featured_title).text = featuredTitle
        findViewById<TextView>(R.id.section_name).text = title
        // The click handler is set again on each call even when the control is hidden; a GONE view
        // takes no taps.
        findViewById<View>(R.id.see_all).run {
            visibility = if (showSeeAll) View.VISIBLE else View.GONE
            setOnClickListener { listener?.onHeaderClick() }
        }
    }

    interface FeaturedPublicationsHeaderListener {
        fun onHeaderClick()
    }
}
