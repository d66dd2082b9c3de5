package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.evsanor.lnc.android.R

class FeaturedPublicationsHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    var listener: FeaturedPublicationsHeaderListener? = null

    init {
        // Inflating with this as root attaches the layout's views as children of this
        // LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.featured_publications_header, this)
    }

    interface FeaturedPublicationsHeaderListener {
        fun onHeaderClick()
    }
}
