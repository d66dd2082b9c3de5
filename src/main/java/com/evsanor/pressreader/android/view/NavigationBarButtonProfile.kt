/*
 * A navigation bar button that shows the current user's avatar and, for users who are not
 * registered, a title. It inflates its own profile layout in bindViews and adds a top margin
 * whenever bind runs. While attached to a window it keeps the avatar and title in step with the
 * Service held by a ServiceTracker: it binds the current service on attach, rebinds on each change
 * delivered on the main thread, and drops that subscription on detach.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import app.nav.NavigationBarHost
import app.state.ServiceTracker

class NavigationBarButtonProfile : NavigationBarButton {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var avatarView: AvatarView? = null
    private var titleView: TextView? = null
    private val disposables = io.reactivex.disposables.CompositeDisposable()
    /**
     * Supplies both the current service and its stream of changes.
     */
    private val serviceHolder = ServiceTracker()

    override fun bindViews(context: Context) {
        // Inflates with attachToRoot true, so the title lookup that follows searches the same
        // tree.
        avatarView = LayoutInflater.from(context).inflate(R.layout.navigation_bar_button_profile, this, true).findViewById(R.id.profile_photo)
        titleView = findViewById(R.id.title)
    }

    override fun bind(position: Int, item: NavigationBarHost.NavigationItem?, iconRes: Int, titleRes: Int, badgeRes: Int, showLabel: Boolean, listener: OnClickListener?, mapper: NavigationBarHost.LabelProvider) {
        super.bind(position, item, iconRes, titleRes, badgeRes, showLabel, listener, mapper)
        (layoutParams as? LinearLayout.LayoutParams)?.topMargin = context.resources.getDimension(R.dimen.navigation_bar_bigtablet_profile_padding).toInt()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binds right away so the view is current before the first change arrives.
        bindService(serviceHolder.service)

        // Delivery moves to the main thread because bindService touches views.
        disposables.add(serviceHolder.serviceChanges
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    bindService(it)
                })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unlike dispose, clear leaves the container reusable, so a later attach can subscribe
        // again.
        disposables.clear()
    }

    private fun bindService(service: Service?) {
        avatarView?.setNames(service?.bestTitle, service?.nickname)
        // A null service counts as not registered, so the title shows.
        titleView?.visibility = if (service?.isRegisteredUser == true) View.GONE else View.VISIBLE
    }
}
