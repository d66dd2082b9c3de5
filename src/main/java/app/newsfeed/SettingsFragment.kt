/*
 * Hosts the settings screen inside a controller and puts the settings fragments into the
 * activity's own fragment manager. It uses one pane (SettingsHomeFragment) or two
 * (SettingsMenuFragment plus a detail fragment), depending on whether the layout has a menu
 * container. The shared static sectionIds is rebuilt from app config in onCreateView. The menu
 * uses it to map rows to sections, and onItemSelected maps the chosen section number to a
 * preference fragment. The child fragments are added in onAttach and removed in onDestroyView.
 * Location permission and activity results with codes 22001 and 22002 are passed to the hotzone
 * controller.
 */
package app.newsfeed

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.di.AppComponent2 as ServiceLocator
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.view.NavigationBarButton
import ui.ToolbarUtils
import app.settings.AboutSettingsFragment
import app.settings.CleanupOptions
import app.settings.HelpSettingsFragment
import app.settings.LocationSettingsFragment
import app.settings.PrivacySettingsFragment
import app.settings.ReadingSettingsFragment
import app.settings.SettingsHomeFragment
import app.settings.SettingsMenuFragment
import java.util.Arrays
import app.nav.NavigationBarHost.NavigationItem
import app.di.AppComponent2

class SettingsFragment(bundle: Bundle?) : BaseController(bundle), SettingsMenuFragment.MenuSelectionListener {

    constructor() : this(null)

    /**
     * Set in onCreateView from the inflated layout; stays null before that or if the layout has no
     * toolbar.
     */
    var toolbar: Toolbar? = null

    /**
     * Child fragments live in the activity's manager, not one owned by this controller. This
     * getter needs an attached AppCompatActivity, or the cast fails.
     */
    val activityFragmentManager: FragmentManager
        get() = (activity as AppCompatActivity).supportFragmentManager

    /**
     * The Settings button is marked active only if SETTINGS is found, either in the host's item
     * entries or among the buttons already in the navigation bar view.
     */
    override fun onAttach(view: View) {
        val userHelper = ServiceLocator.getInstance().navigationBarHost
        val button = NavigationItem.SETTINGS
        val navigationItems = userHelper.items
        var containsButton = navigationItems != null && navigationItems.entries.any { it.screen == button }
        if (!containsButton) {
            val navigationBar = activity!!.findViewById<ViewGroup>(R.id.navigation_bar)
            for (index in 0 until navigationBar.childCount) {
                // Every child of navigation_bar must be a NavigationBarButton, or this cast
                // throws.
                if ((navigationBar.getChildAt(index) as NavigationBarButton).navigationItem == button) {
                    containsButton = true
                    break
                }
            }
        }
        if (containsButton) {
            userHelper.setActiveButton(this, NavigationItem.SETTINGS)
        }

        super.onAttach(view)

        val fragmentManager = activityFragmentManager
        val fragment = fragmentManager.findFragmentById(R.id.settings_fragment_container)
        val fragment2 = fragmentManager.findFragmentById(R.id.settings_fragment_menu)
        // Fragments are added only when neither pane is visible, so a reattach over fragments
        // already showing does not replace them.
        if ((fragment == null || !fragment.isVisible) && (fragment2 == null || !fragment2.isVisible)) {
            activityFragmentManager.let { manager ->
                if (view.findViewById<View>(R.id.settings_fragment_menu) == null) {
                    val transaction = manager.beginTransaction()
                    transaction.replace(R.id.settings_fragment_container, SettingsHomeFragment())
                    transaction.commit()
                } else {
                    val transaction = manager.beginTransaction()
                    val openSection = args.getInt("open_section", 1)

                    val menuFragment = SettingsMenuFragment().apply {
                        // open_section is stored as a section number and the menu index is its
                        // position in sectionIds. The default 1 selects row 0.
                        selectedIndex = sectionIds.indexOf(openSection).coerceAtLeast(0)
                        listener = this@SettingsFragment
                    }
                    transaction.replace(R.id.settings_fragment_menu, menuFragment)

                    // The detail pane always starts with CleanupOptions, whatever row the menu
                    // highlights.
                    val settingsFragment = CleanupOptions()
                    transaction.replace(R.id.settings_fragment_container, settingsFragment)
                    transaction.commit()
                }
                // Runs the commit now, so the fragments exist before the caller goes on.
                manager.executePendingTransactions()
            }
        } else {
            (activityFragmentManager.findFragmentById(R.id.settings_fragment_menu) as? SettingsMenuFragment)?.apply {
                // The existing menu fragment may still point at an earlier controller instance, so
                // its listener is set to this one again.
                listener = this@SettingsFragment
            }
        }

    }

    override fun onDestroyView(view: View) {
        val fragmentManager = activityFragmentManager
        val fragment = fragmentManager.findFragmentById(R.id.settings_fragment_container)
        val fragment2 = fragmentManager.findFragmentById(R.id.settings_fragment_menu)
        // The fragments are in the activity's manager, so they would outlive this view unless
        // removed here. The removal runs right away, before super tears the view down.
        if (fragment != null || fragment2 != null) {
            fragmentManager.let {
                val transaction = it.beginTransaction()
                fragment?.let { transaction.remove(fragment) }
                fragment2?.let { transaction.remove(fragment2) }
                transaction.commit()
                it.executePendingTransactions()
            }
        }
        super.onDestroyView(view)
    }

    /**
     * Rebuilds the shared sectionIds. Example: hideLocation false, showLocation true, not SDK or
     * smart edition, location supported: [1,2,4,5], then 6 is appended to give [1,2,4,5,6]. If
     * neither of the first two branches matches, the earlier value is kept.
     */
    private fun setSectionIds() {
        // Section ids are the cases handled in onItemSelected
        val appConfig = AppComponent2.getInstance().config
        if (!appConfig.featureFlags.hideLocation) {
            if (appConfig.settingsOptions.showLocation) {
                sectionIds = intArrayOf(1, 2, 4, 5)
            } else {
                sectionIds = intArrayOf(1, 2, 5)
            }
        }

        if (appConfig.appMode.isSdkMode || appConfig.appMode.isSmartEdition) {
            if (appConfig.settingsOptions.showLocation) {
                sectionIds = intArrayOf(1, 2, 4)
            } else {
                sectionIds = intArrayOf(1, 2)
            }
        }

        // Section 6 is appended only when location is shown and supported, or in debug mode.
        if (!appConfig.settingsOptions.showLocation || !LocationSettingsFragment.isSupported) {
            if (!ServiceLocator.getInstance().userSettings.isDebugMode) {
                return
            }
        }

        // The check on the last element stops 6 from being added twice when the array already ends
        // with it.
        if (sectionIds[sectionIds.size - 1] != 6) {
            sectionIds = Arrays.copyOf(sectionIds, sectionIds.size + 1)
            sectionIds[sectionIds.size - 1] = 6
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        instanceId
        val view = inflater.inflate(R.layout.pr_settings, container, false)
        setSectionIds()

        toolbar = view?.findViewById(R.id.toolbar)
        updateToolbarVisibility()
        toolbar?.apply {
            setNavigationOnClickListener(BackClickListener(this@SettingsFragment))
        }

        return view

    }

    /**
     * The hideToolbar argument defaults to false, so the toolbar is shown unless a caller asks
     * otherwise.
     */
    fun updateToolbarVisibility() {
        toolbar?.apply {
            val hide = args.getBoolean("hideToolbar", false)
            ToolbarUtils.setVisible(this, !hide)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Unknown section numbers give no fragment, but open_section is still saved for the next
     * onAttach.
     */
    override fun onItemSelected(section: Int) {
        val fragment: androidx.preference.PreferenceFragmentCompat? = when (section) {
            1 -> CleanupOptions()
            2 -> ReadingSettingsFragment()
            3 -> PrivacySettingsFragment()
            4 -> LocationSettingsFragment()
            5 -> AboutSettingsFragment()
            6 -> HelpSettingsFragment()
            else -> null
        }

        args.putInt("open_section", section)

        fragment?.apply {
            val fragmentManager = activityFragmentManager
            fragmentManager.let {
                // Pops the top back-stack entry and runs it at once, then puts the new detail
                // fragment in the container. commitAllowingStateLoss avoids an exception if state
                // has already been saved.
                val entry = it.popBackStack()
                it.executePendingTransactions()

                val transaction = it.beginTransaction()
                transaction.replace(R.id.settings_fragment_container, fragment)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        val provider = ServiceLocator.getInstance().getHotzoneController()
        activity
        // 22001 and 22002 are the hotzone request codes; other codes are ignored here.
        when (requestCode) {
            22001, 22002 -> {
                provider.handleResult()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        activity?.let {
            // The permission must be in the request, and the grant is read through
            // checkSelfPermission rather than grantResults. Below API 23 it counts as granted. The
            // follow-up request uses code 22001, which comes back through onActivityResult.
            if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M || androidx.core.content.ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    ServiceLocator.getInstance().getHotzoneController().requestLocation(activity, 22001, null)
                }
            }
        }
    }

    companion object {

        /**
         * Static and shared by all instances. It holds this default until setSectionIds runs in
         * onCreateView.
         */
        @JvmField
        var sectionIds: IntArray = intArrayOf(1, 2, 3, 4, 5)
    }
}
