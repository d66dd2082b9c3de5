/*
 * Shows one issue from the user's library as a list row, adding selection styling and a listen
 * button on top of the base row view. bind subscribes to the cell's checked and status streams,
 * and unbind clears those subscriptions, so each bind must be paired with an unbind before the
 * view is bound again. A checked value tints the thumbnail, with a frame background as well when
 * usingSelectionFrame is on. A status change refreshes the row and sets up the listen button
 * again. A long press starts selection mode through the global event bus and the cell itself.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.bus.EventBus
import app.service.ServiceDetails
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.view.PublicationListItemView
import events.LibrarySelectionEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import app.library.IssueItem
import app.library.LibraryItemCell
import app.di.AppComponent2 as ServiceLocator
import app.nav.NavigationHost
import app.analytics.DimensionUtils

class MyLibraryListItemView(context: Context, attrs: AttributeSet?) : PublicationListItemView(context, attrs) {

    /**
     * Holds the subscriptions made in bind. It is cleared, not disposed, in unbind, so the same
     * container can be reused for the next bind.
     */
    private val disposables = CompositeDisposable()

    var usingSelectionFrame: Boolean = false
        set(value) {
            field = value
            // Two dp of padding on every side leaves a band around the thumbnail where the frame's
            // background shows. Without the frame the padding is zero.
            val padding = if (value) DimensionUtils.dpToPx(2) else 0
            findViewById<FrameLayout>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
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
                    // With a 0.6 ratio toward white, each channel of the tint is 40% grey plus 60%
                    // white; for a channel value of 0 that gives 153. MULTIPLY then scales the
                    // thumbnail's pixels by 153/255, about 60%.
                    thumbnail.setColorFilter(ColorUtils.blendARGB(ContextCompat.getColor(context, R.color.grey_3), 0xFFFFFFFF.toInt(), 0.6f), PorterDuff.Mode.MULTIPLY)
                } else {
                    thumbnailFrame.background = null
                    thumbnail.clearColorFilter()
                }
            } else {
                if (isSelected) {
                    thumbnail.setColorFilter(ColorUtils.blendARGB(ContextCompat.getColor(context, R.color.pressreader_main_green), 0xFFFFFFFF.toInt(), 0.6f), PorterDuff.Mode.MULTIPLY)
                } else {
                    thumbnail.clearColorFilter()
                }
            }
        }))

        // Refreshes the row and rebuilds the listen button on every status change, so its enabled
        // state follows the issue's current status.
        disposables.add(libraryItem.statusSubject.subscribe(Consumer {
            refresh(model)
            val listenButton = findViewById<ImageButton>(R.id.item_listen)
            setupListenButton(listenButton, libraryItem.newspaper)
        }))
        // Sets up the button once at bind time as well, so it is correct before any status
        // emission arrives.
        val listenButton = findViewById<ImageButton>(R.id.item_listen)
        setupListenButton(listenButton, libraryItem.newspaper)
    }

    override fun unbind() {
        super.unbind()
        disposables.clear()
    }

    private fun setupListenButton(listenButton: ImageButton, newspaper: ServiceDetails) {
        // When the context is not a NavigationHost nothing is set up and the button keeps whatever
        // visibility and listener it had.
        val navigationHost = context as? NavigationHost
        if (navigationHost != null) {
            val storageId = newspaper.serviceName
            // Without a service name the issue belongs to the current service
            val service: Service? = if (storageId.isNullOrEmpty()) {
                ServiceLocator.getInstance().serviceManager.currentService
            } else {
                ServiceLocator.getInstance().serviceManager.findServiceByKey(storageId)
            }
            // Listening needs all three: a resolved service, the service not being offline, and
            // radio support on the issue.
            val canListen = service != null && !service.offline && newspaper.isRadioSupported()
            listenButton.isEnabled = canListen
            listenButton.setColorFilter(ContextCompat.getColor(context, if (canListen) R.color.white else R.color.grey_15))
            // The listener is attached even when canListen is false. Android does not deliver
            // clicks to a disabled view, so the click has no effect.
            listenButton.setOnClickListener(ListenClickListener(navigationHost, storageId, this, newspaper, listenButton))
            listenButton.visibility = View.VISIBLE
        }
    }

    class ListenClickListener(private val navigationHost: NavigationHost, private val storageId: String?, itemView: MyLibraryListItemView, private val newspaper: ServiceDetails, listenButton: ImageButton) : View.OnClickListener {
        /**
         * Opens the issue's collection screen through the navigation controller on the host's
         * router. The issue date is formatted with IssueItem.issueDateFormat, and storageId may be
         * null or empty.
         */
        override fun onClick(v: View?) {
            val viewNavigator = ServiceLocator.getInstance().navigationController
            val router = navigationHost.router
            viewNavigator.openCollectionController(
                router,
                viewNavigator.createIssueArgs(newspaper.title, newspaper.cid, IssueItem.issueDateFormat.format(newspaper.issueDate), storageId, false),
                -1
            )
        }
    }

    class LongClickListener(private val item: LibraryItemCell) : View.OnLongClickListener {
        /**
         * Posts a global selection event, then lets the cell post its own. Returning true consumes
         * the long press, so no ordinary click follows.
         */
        override fun onLongClick(v: View): Boolean {
            EventBus.INSTANCE.post(LibrarySelectionEvent())
            item.postSelectionEvent()
            return true
        }
    }
}
