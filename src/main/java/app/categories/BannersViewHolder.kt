/*
 * Binds a feed block that shows a horizontal strip of hub banners, chosen by whether fine-location
 * permission is granted and whether it can still be requested. bindItem builds the banner list
 * through buildBanners, hands it to a HubAdapter on the BannersView, then styles the card with
 * padding, a theme background and elevation. buildBanners reads the permission state from both the
 * application context and the Activity that hosts the view.
 */
package app.categories

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.di.AppComponent2 as ServiceLocator
import app.analytics.DimensionUtils
import app.article3.ParallaxViewHolder as BlockViewHolder
import app.feed.items.EmptyItem
import app.flow.FlowListener
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse as BannerEligibilityResponse
import app.publications.ui.HubAdapter
import app.settings2.AppConfig
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.BannersView
import com.evsanor.pressreader.android.reading.smartflow.SmartFlowView
import app.odyssey.Odyssey
import app.preview.ArticlePreviewLayoutManager

class BannersViewHolder(val bannerView: View) : BlockViewHolder<EmptyItem>(bannerView) {
    override fun bindItem(service: Service,
                      model: EmptyItem,
                      listener: FlowListener,
                      odyssey: Odyssey?,
                      articlePreviewLayoutManager: ArticlePreviewLayoutManager,
                      mode: SmartFlowView.SmartFlowMode) {
        // The view passed to the constructor must be a BannersView or this cast throws
        // ClassCastException.
        val bannersView = bannerView as BannersView
        val app: Application = bannersView.context.applicationContext as Application
        val reload = { bindItem(service, model, listener, odyssey, articlePreviewLayoutManager, mode) }
        ServiceLocator.getInstance()

        val banners = buildBanners(app, null, null)
        bannersView.setAdapter(HubAdapter(banners))
        val padding = DimensionUtils.dpToPx(14)
        val paddingHeight = DimensionUtils.dpToPx(16)
        // Horizontal padding is 14dp and vertical padding 16dp, converted to pixels.
        bannersView.setPadding(padding, paddingHeight, padding, paddingHeight)

        // Only one attribute is requested, so its value sits at index 0; white is used when the
        // theme does not define feedCardBackground.
        var typedArray = bannersView.context.obtainStyledAttributes(intArrayOf(R.attr.feedCardBackground))
        val backgroundColor = typedArray.getColor(0, Color.WHITE)
        // The TypedArray must be recycled after its colour is read and before it goes out of
        // scope.
        typedArray.recycle()
        bannersView.setBackgroundColor(backgroundColor)
        bannersView.elevation = DimensionUtils.dpToPxF(2f)
    }

    override fun release() {
    }

    /**
     * Returns the HubItem list that feeds the HubAdapter, built from the two location-permission
     * flags.
     */
    fun buildBanners(
        context: Application,
        notificationResponse: BannerEligibilityResponse?,
        fensaTorEligibility: BannerEligibilityResponse?
    ): List<HubItem> {
        // Below Android M, dangerous permissions are granted at install time, so the check returns
        // true without asking the system.
        fun fineLocationPermissionGranted(app: Application): Boolean {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                    ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        }

        // True unless the permission was already asked for and the system will not show the prompt again
        fun fineLocationPermissionAvailable(): Boolean {
            // Unwraps ContextWrapper layers until an Activity is reached, since the view's context
            // may be a themed wrapper around it.
            var ctx: Context? = bannerView.context
            var activity: Activity? = null
            while (ctx is ContextWrapper) {
                if (ctx is Activity) {
                    activity = ctx
                    break
                }
                ctx = ctx.baseContext
            }
            // With no hosting Activity the rationale check cannot run, so the permission is
            // treated as unavailable.
            if (activity == null) return false

            val asked = activity.applicationContext.getSharedPreferences(AppConfig.sharedName, Context.MODE_PRIVATE)
                    .getBoolean("Permission.Asked." + Manifest.permission.ACCESS_FINE_LOCATION, false)
            // Returns false only when the flag is stored and the system would not show a
            // rationale. For example, asked=true and rationale=false gives false, while
            // asked=false gives true whatever the rationale.
            return !(asked &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION))
        }

        val locationPermissionGranted = fineLocationPermissionGranted(context)
        val locationPermissionAvailable = fineLocationPermissionAvailable()

        return HubItem.buildBannerList(locationPermissionGranted,
                locationPermissionAvailable,
                null,
                null)
    }
}
