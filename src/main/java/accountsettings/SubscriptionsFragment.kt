package accountsettings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.di.AppComponent2
import app.newsfeed.BaseController

/**
 * The current account's subscriptions: one row per active subscription of its subscription state.
 */
class SubscriptionsFragment(args: Bundle?) : BaseController(args) {

    constructor() : this(null)

    /** True when the screen sits beside the More list (both panes visible). */
    var isMasterDetail = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val layout = LinearLayout(container.context)
        layout.orientation = LinearLayout.VERTICAL
        val status = AppComponent2.getInstance().serviceRepository.currentService?.status
        status?.getActiveSubscriptions()?.forEach { bundle ->
            layout.addView(TextView(container.context).apply { text = bundle.bundleId })
        }
        return layout
    }
}
