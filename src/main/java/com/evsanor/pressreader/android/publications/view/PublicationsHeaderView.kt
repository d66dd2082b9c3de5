/*
 * Inflates a section header row and shows a section name plus an optional see-all control whose
 * clicks reach the listener.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.lnc.android.R

class PublicationsHeaderView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var listener: PublicationsHeaderListener? = null

    val layoutId: Int
        get() = R.layout.publications_header

    // Setting the title has no effect; the text is set through setSectionHeader
    var title: String?
        get() = findViewById<TextView>(R.id.section_name).text?.toString()
        set(value) {}

    init {
        // Inflating in init creates section_name and see_all before setSectionHeader or the title
        // getter look them up.
        LayoutInflater.from(context).inflate(layoutId, this)
    }

    fun setSectionHeader(title: String, showSeeAll: Boolean) {
        findViewById<TextView>(R.id.section_name).text = title
        // The click handler is attached even when the control is hidden; a GONE view gets no taps,
        // and each call replaces the previous handler.
        findViewById<View>(R.id.see_all).run {
            visibility = if (showSeeAll) View.VISIBLE else View.GONE

            setOnClickListener { listener?.onSeeAllClick() }
        }
    }

    interface PublicationsHeaderListener {
        fun onSeeAllClick()
    }
}
