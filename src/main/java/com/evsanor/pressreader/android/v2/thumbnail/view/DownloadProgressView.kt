/*
 * Shows the download state of one ItemAction as an icon with a progress bar. bind swaps in the new
 * item and disposes the old subscription. Observing item.status starts only while the view is
 * attached: at bind time if it is already attached, otherwise in onAttachedToWindow. Each emission
 * arrives on the main thread and resizes, picks and tints the icon; detaching clears the
 * subscription. Tapping the icon runs the item's action in the hosting activity with the current
 * status value.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import app.analytics.DimensionUtils
import app.library.ItemAction
import app.nav.ViewNavigator

import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.mylibrary.LibraryItem
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.DownloadState

class DownloadProgressView constructor(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    private lateinit var progressBar: ProgressBar
    private lateinit var stateIcon: ImageView

    /**
     * This holds a color resource id, not a color int. It is resolved with ContextCompat.getColor
     * for every tint except the unlocked Ready one, and a change takes effect at the next
     * emission.
     */
    var buttonColor: Int = R.color.publications_issue_download_button

    var item: ItemAction? = null
    val disposables = io.reactivex.disposables.CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.download_progress, this)
        findViewById<ProgressBar>(R.id.item_download_progress).let {
            progressBar = it
        }
        findViewById<ImageView>(R.id.item_state).let { stateIcon = it }
    }

    fun bind(model: ItemAction) {
        item = null

        // Disposes the previous item's subscription so its emissions cannot update this view after
        // rebinding. The composite stays usable for new subscriptions.
        disposables.clear()

        item = model

        stateIcon.setOnClickListener {
            item?.let { item ->
                onBtnClick(item)
            }
        }

        // When the view is not attached, onAttachedToWindow starts observing instead, so only one
        // of the two paths subscribes for each attach.
        if (isAttachedToWindow) {
            observeProgress()
        }
    }

    private fun onBtnClick(item: ItemAction) {
        // When the lookup returns null, the tap is ignored.
        ViewNavigator.ContextHelper.findActivityIn<android.app.Activity>(context)?.let { activity ->
            item.action(activity, item.status.value!!)
        }
    }

    private fun observeProgress() {
        item?.let { item ->
            disposables.add(item.status.observeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread()
            ).subscribe(
                {
                    // Reads the current item field rather than the item captured at subscription.
                    this@DownloadProgressView.item?.let { item ->
                        val state = it.state
                        val isDownloadState = state == DownloadState.Downloading
                        progressBar.visibility = if (isDownloadState) View.VISIBLE else View.GONE

                        val size = if (isDownloadState) downloadingSize else readySize
                        val lp = stateIcon.layoutParams
                        // While downloading, the height is 16dp + 24dp = 40dp and the width is
                        // 16dp. In every other state the height is 48dp and the width is 24dp.
                        lp.width = size - indicatorInset
                        lp.height = size
                        stateIcon.layoutParams = lp

                        when {
                            // A locked library item shows the lock icon whatever its download
                            // state.
                            item.content is LibraryItem && item.content.isLocked -> {
                                stateIcon.setImageResource(R.drawable.ic_lock_filled_24dp)
                            }

                            else -> {
                                state?.let { downloadState ->
                                    when (downloadState) {
                                        DownloadState.Cloud -> stateIcon.setImageResource(R.drawable.ic_download_cloud)
                                        DownloadState.Ready -> stateIcon.setImageResource(R.drawable.ic_check_filled)
                                        DownloadState.Downloading -> {
                                            stateIcon.setImageResource(R.drawable.ic_stop_white_24dp)
                                            // Progress is written only in the Downloading state;
                                            // otherwise the bar is hidden and keeps its last
                                            // value.
                                            progressBar.progress = item.progress
                                        }
                                        else -> stateIcon.setImageResource(R.drawable.ic_download)
                                    }
                                } ?: run {
                                    // A null state shows the same generic download icon as states
                                    // not listed above.
                                    stateIcon.setImageResource(R.drawable.ic_download)
                                }
                            }
                        }

                        // Ready items that are not locked are tinted green, everything else uses the button color
                        if (state == DownloadState.Ready && !(item.content is LibraryItem && item.content.isLocked)) {
                            // SRC_IN replaces the drawable's colors with the tint but keeps its
                            // alpha shape.
                            stateIcon.colorFilter = PorterDuffColorFilter(
                                androidx.core.content.ContextCompat.getColor(
                                    context,
                                    R.color.pressreader_main_green
                                ), PorterDuff.Mode.SRC_IN
                            )
                        } else {
                            stateIcon.colorFilter = PorterDuffColorFilter(
                                androidx.core.content.ContextCompat.getColor(
                                    context,
                                    buttonColor
                                ), PorterDuff.Mode.SRC_IN
                            )
                        }
                    }
                },
                io.reactivex.internal.functions.Functions.ON_ERROR_MISSING,
                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                io.reactivex.internal.functions.Functions.emptyConsumer()
            ))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeProgress()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops updates while the view is off-screen; a later attach subscribes again for the same
        // item.
        disposables.clear()
    }

    companion object {
        private val indicatorInset = DimensionUtils.dpToPx(24)
        private val downloadingSize = DimensionUtils.dpToPx(16) + indicatorInset
        private val readySize = DimensionUtils.dpToPx(24) + indicatorInset
    }
}
