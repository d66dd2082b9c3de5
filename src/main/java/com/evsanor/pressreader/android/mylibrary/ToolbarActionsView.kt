package com.evsanor.pressreader.android.mylibrary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.evsanor.lnc.android.R
import io.reactivex.disposables.CompositeDisposable

/**
 * Toolbar for my library, inflated from the my_library_toolbar layout. It owns a
 * CompositeDisposable that is disposed on detach.
 */
class ToolbarActionsView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    val subscription = CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.my_library_toolbar, this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The composite cannot be reused afterwards, and later additions are disposed immediately.
        subscription.dispose()
    }
}
