/*
 * Inflates the book_cell layout into this LinearLayout and exposes its cover image and title views
 * so callers can fill them.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.lnc.android.R
import com.evsanor.lnc.android.R.id as ResourceIds

class BookCell : LinearLayout {

    val bookCellCoverView: ImageView
    val bookCellTitleView: TextView

    constructor(context: Context) : this(context, null)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        val view = LayoutInflater.from(context).inflate(
            R.layout.book_cell,
            this
        )

        bookCellCoverView = view.findViewById(ResourceIds.book_cell_cover_view)
        bookCellTitleView = view.findViewById(ResourceIds.book_cell_title_view)
    }
}
