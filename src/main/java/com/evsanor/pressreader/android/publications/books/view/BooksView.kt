/*
 * Lays out book rows in a padded RecyclerView and fills it from a view model's pagedGenres list.
 * observeViewModel submits each list to the adapter that bind installs, and on each navigator
 * value moves both observations to the emitted view model.
 */
package com.evsanor.pressreader.android.publications.books.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog4.GenreViewContract
import app.feed.decoration.SpacingItemDecoration
import books.adapter.BookListAdapter as BooksAdapter
import com.evsanor.lnc.android.R

class BooksView (context: Context, attrs: AttributeSet?): RecyclerView(context, attrs){
    companion object {
        const val ZERO_POSITION = 0
    }

    init {
        val layoutManager = LinearLayoutManager(
            context, VERTICAL, false
        ).apply { orientation = ZERO_POSITION }

        this.layoutManager = layoutManager

        val edgePadding = resources.getDimensionPixelOffset(R.dimen.books_edge_padding)
        val cellSpacing = resources.getDimensionPixelOffset(R.dimen.books_cell_spacing)
        // Padding goes only on the left and right; with clipToPadding off, items can scroll into
        // the padded edges.
        setPadding(edgePadding, ZERO_POSITION, edgePadding, ZERO_POSITION)
        clipToPadding = false
        addItemDecoration(SpacingItemDecoration(cellSpacing))
    }

    fun bind(adapter: BooksAdapter?, lifecycleOwner: LifecycleOwner, viewModel: GenreViewContract) {
        // Only the first adapter is kept; later binds just add observers again.
        if (this.adapter == null) this.adapter = adapter
        observeViewModel(lifecycleOwner, viewModel)
    }

    fun observeViewModel(lifecycleOwner: LifecycleOwner, viewModel: GenreViewContract) {
        // The cast needs bind to have set a BooksAdapter.
        viewModel.pagedGenres.observe(lifecycleOwner) {
            (adapter as BooksAdapter).submitList(it)
        }
        // Moves all observation over to the view model that is navigated to
        viewModel.navigator.observe(lifecycleOwner) { newViewModel ->
            newViewModel?.let {
                // Clearing first fires this observer with null, which the let skips, so the value
                // is not handled twice.
                viewModel.navigator.setValue(null)
                viewModel.navigator.removeObservers(lifecycleOwner)
                viewModel.pagedGenres.removeObservers(lifecycleOwner)
                observeViewModel(lifecycleOwner, newViewModel)
            }
        }

    }
}
