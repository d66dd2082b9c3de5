/*
 * Shows one issue from the user's library as a grid thumbnail, with the same selection styling and
 * long-press handling as the list row but no listen button. On tablets the init block aligns the
 * root layout left, and on every device it sets the date text size from a dimension resource. bind
 * subscribes to the cell's checked and status streams: checked values tint the thumbnail, and
 * status changes refresh the view. unbind clears the subscriptions, so it must run before the view
 * is bound again.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.bus.EventBus
import com.evsanor.lnc.android.R
import events.LibrarySelectionEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import app.library.IssueItem
import app.library.LibraryItemCell
import app.analytics.DimensionUtils

class MyLibraryThumbnailView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {

    private val disposables = CompositeDisposable()

    var usingSelectionFrame: Boolean = false
        set(value) {
            field = value
            val padding = if (value) DimensionUtils.dpToPx(2) else 0
            // The padding is 2 dp when the selection frame is in use and 0 otherwise. It leaves
            // room for the frame's background to show around the thumbnail.
            findViewById<FrameLayout>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
        }

    init {
        if (DimensionUtils.isTablet()) {
            val rootView = findViewById<LinearLayout>(R.id.root_view)
            rootView.gravity = Gravity.LEFT
        }
        val date = findViewById<TextView>(R.id.date)
        // getDimensionPixelSize already returns pixels. Passing COMPLEX_UNIT_PX keeps the size
        // from being scaled a second time, as it would be under the default sp unit.
        date.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.bookmark_thumbnail_date_size).toFloat())
    }

    override fun bind(model: IssueItem) {
        super.bind(model)
        val libraryItem = model as LibraryItemCell
        setOnLongClickListener(LongClickListener(libraryItem))
        disposables.add(libraryItem.checkedSubject.subscribe(Consumer { isSelected ->
            val thumbnail = findViewById<ImageView>(R.id.thumbnail)
            val thumbnailFrame = findViewById<FrameLayout>(R.id.thumbnail_frame)
            if (usingSelectionFrame) {
                if (isSelected) {
                    thumbnailFrame.background = ContextCompat.getDrawable(context, R.drawable.downloaded_publication_bg_selected)
                    // blendARGB at 0.6 takes 60% white and 40% grey per channel. MULTIPLY then
                    // darkens the thumbnail only slightly, showing it as selected.
                    thumbnail.setColorFilter(ColorUtils.blendARGB(ContextCompat.getColor(context, R.color.grey_3), 0xFFFFFFFF.toInt(), 0.6f), PorterDuff.Mode.MULTIPLY)
                } else {
                    thumbnailFrame.background = null
                    thumbnail.clearColorFilter()
                }
            } else {
                if (isSelected) {
                    // Without the frame, selection is shown only by a green-based tint. Clearing
                    // the filter restores the original image.
                    thumbnail.setColorFilter(ColorUtils.blendARGB(ContextCompat.getColor(context, R.color.pressreader_main_green), 0xFFFFFFFF.toInt(), 0.6f), PorterDuff.Mode.MULTIPLY)
                } else {
                    thumbnail.clearColorFilter()
                }
            }
        }))

        disposables.add(libraryItem.statusSubject.subscribe(Consumer {
            // Each status emission redraws the thumbnail from the same model that was bound.
            refresh(model)
        }))
    }

    override fun unbind() {
        super.unbind()
        disposables.clear()
    }

    class LongClickListener(private val item: LibraryItemCell) : View.OnLongClickListener {
        /**
         * Starts selection mode globally and marks this cell. Returning true stops a click from
         * also firing.
         */
        override fun onLongClick(v: View): Boolean {
            EventBus.INSTANCE.post(LibrarySelectionEvent())
            item.postSelectionEvent()
            return true
        }
    }
}
