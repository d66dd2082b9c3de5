/*
 * Inflates a suggestions list layout into a frame and prepares its RecyclerView: it clears any
 * item decorations, then uses a two-column grid on tablets and a single-column list elsewhere.
 * Outside code fills the public click listener and disposable container, and the container is
 * disposed when the view leaves the window.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.DimensionUtils
import app.details.TitleSpanLookup
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.lnc.android.R

class SearchSuggestionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface SuggestionClickListener {
        fun onSuggestionClick(suggestion: String, actionType: Boolean)
        fun onClear()
    }

    val subscription = CompositeDisposable()

    var clickedListener: SuggestionClickListener? = null

    lateinit var itemsRecycler: RecyclerView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.search_suggestions_list_view, this)
        view?.let { v ->
            itemsRecycler = v.findViewById(R.id.search_suggestions_items_view)

            // Removing index 0 until the count reaches zero clears every decoration, since the
            // remaining ones shift down after each removal.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }

            val layoutManager = if (DimensionUtils.isTablet()) {
                GridLayoutManager(this.context, 2).apply {
                    spanSizeLookup = TitleSpanLookup(this@SearchSuggestionsView)
                }
            } else {
                LinearLayoutManager(this.context)
            }

            itemsRecycler.setLayoutManager(layoutManager)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // A disposed CompositeDisposable disposes anything added to it later, so subscriptions
        // added after the view reattaches do not stay alive.
        subscription.dispose()
    }
}
