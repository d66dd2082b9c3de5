/*
 * Builds and updates the app's navigation bar. addButton creates one button per navigation item,
 * labels it through getLabelProvider and adds it to the bar view; attachBar, which each subclass
 * supplies, places the bar for the given routers. setActiveButton later finds the bar in the
 * controller's activity and marks which button is highlighted. Both items, the configuration whose
 * entries are screens reached through the More button, and activeButton, the item most recently
 * marked active, are shared between calls.
 */
package app.nav

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.newsfeed.BaseController
import com.bluelinelabs.conductor.Router
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.view.NavigationBarButton
import com.evsanor.pressreader.android.view.NavigationBarButtonProfile
import logging.Logger

abstract class NavigationBarHost {
    /**
     * Entries here are screens reached from the More button; setActiveButton reads it to decide
     * when More should light up, and a null value means no screen counts as being under More.
     */
    var items: NavigationConfig? = null
    @JvmField
    val labelProvider: LabelProvider = DefaultLabelProvider()
    @JvmField
    var activeButton: NavigationItem? = null

    /**
     * A name for a navigation button to show.
     */
    enum class NavigationItem {
        HOME,
        MY_LIBRARY,
        MORE,
        LOCAL_STORE,
        BOOKMARKS,
        BOOKMARKS_ANON,
        HOTSPOT_MAP,
        ACCOUNTS,
        ACCOUNTS_TABLET,
        SETTINGS,
        ABOUT,
        BLOG,
        HELP_CENTER,
        SIGNIN,
        EXIT
    }

    interface LabelProvider {
        fun labelFor(item: NavigationItem): String
    }

    open fun getLabelProvider(): LabelProvider = labelProvider

    /**
     * Subclasses place their buttons into navigationBar here, with both the current router and the
     * main router available to them.
     */
    abstract fun attachBar(router: Router, mainRouter: Router,
        context: Context, navigationBar: ViewGroup)

    /**
     * Defaults to a visible bar; subclasses override this to hide it.
     */
    open fun isBarVisible(): Boolean {
        return true
    }

    fun setActiveButton(controller: BaseController, buttonName: NavigationItem) {
        // Only controllers hosted directly in the main router change the highlight; controllers in
        // nested routers leave the bar untouched.
        if (controller.router != null && controller.router == controller.mainRouter) {
            if (controller.activity == null) {
                Logger.warn("setNavigationButtonActive", "View controller is not attached to activity")
                return
            }

            val navigationBar = controller.activity!!.findViewById<ViewGroup>(R.id.navigation_bar)
            if (navigationBar == null) {
                Logger.warn("setNavigationButtonActive", "Cannot find navigationBar")
                return
            }
            // Set when the requested screen is one of the More entries. Example: buttonName
            // SETTINGS with a SETTINGS entry in items makes the MORE button active, since SETTINGS
            // has no button of its own.
            var isMoreContained = false
            if (items != null) {
                for (e in items!!.entries) {
                    if (e.screen == buttonName)
                        isMoreContained = true
                }
            }

            for (i in 0 until navigationBar.childCount) {
                val child = navigationBar.getChildAt(i)
                // Every child of the bar must be a NavigationBarButton, or this cast throws
                // ClassCastException.
                val button = child as NavigationBarButton
                val active = button.navigationItem == buttonName || isMoreContained && button.navigationItem == NavigationItem.MORE
                button.setActive(active)

                if (button.isActive)
                    // Reads the state back from the button after setActive, so activeButton
                    // follows what the button reports.
                    activeButton = button.navigationItem
            }
        }
    }

    fun addButton(i: Int, name: NavigationItem, context: Context?, group: ViewGroup, idColor: Int,
            idSwishColor: Int, idIcon: Int, listener: View.OnClickListener) {
        val button: NavigationBarButton =
                if (name == NavigationItem.ACCOUNTS_TABLET) {
                    NavigationBarButtonProfile(context!!, null)
                } else {
                    NavigationBarButton(context, null)
                }
        // The button is told whether it sits in a vertical LinearLayout, and the label provider is
        // passed so the button can take its text from it.
        button.bind(i, name, idColor, idSwishColor, idIcon, group is LinearLayout && group.orientation == LinearLayout.VERTICAL, listener, getLabelProvider())
        group.addView(button)
    }

    class DefaultLabelProvider : LabelProvider {
        /**
         * Every enum value has its own branch, so the initial "Accounts" value is always replaced.
         */
        override fun labelFor(name: NavigationItem): String {
            var label = "Accounts"
            when (name) {
                NavigationItem.HOME -> label = "For You"
                NavigationItem.MY_LIBRARY -> label = "Downloaded"
                NavigationItem.MORE -> label = "More"
                NavigationItem.LOCAL_STORE -> label = "Browse"
                NavigationItem.BOOKMARKS -> label = "Bookmarks"
                NavigationItem.BOOKMARKS_ANON -> label = "Bookmarks"
                NavigationItem.HOTSPOT_MAP -> label = "Hotspot Map"
                NavigationItem.ACCOUNTS -> label = "Accounts"
                NavigationItem.ACCOUNTS_TABLET -> label = "Accounts"
                NavigationItem.SETTINGS -> label = "Settings"
                NavigationItem.ABOUT -> label = "About"
                NavigationItem.BLOG -> label = "Blog"
                NavigationItem.HELP_CENTER -> label = "Help Center"
                NavigationItem.SIGNIN -> label = "Sign in"
                NavigationItem.EXIT -> label = "Exit"
            }
            return label
        }
    }
}
