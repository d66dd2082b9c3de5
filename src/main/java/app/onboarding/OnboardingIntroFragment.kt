/*
 * Builds a full-screen onboarding card and handles how it closes. onCreateView stacks an image, a
 * title, a description naming the app, a primary button and a secondary button through
 * CardBuilder. The title depends on the MODE_KEY argument, and only non-upgrade modes log a
 * welcome-screen event. Back presses and results whose code equals RESULT_OK end the screen
 * through finishWithResult.
 */
package app.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.analytics.DimensionUtils
import app.di.AppComponent2 as ServiceLocator
import app.list.CardBuilder
import app.newsfeed.BaseController
import app.newsfeed.FlowEndViewHolder
import com.evsanor.lnc.android.R

class OnboardingIntroFragment(args: Bundle?) : BaseController(args), FlowEndViewHolder {

    interface ActionListener {
        fun onAction()
    }

    @JvmField
    var listener: ActionListener? = null

    /**
     * resultData is ignored; only when requestCode equals Activity.RESULT_OK does the view go
     * fully transparent before finishing, otherwise false is returned and nothing changes.
     */
    override fun onResult(controller: BaseController, requestCode: Int, resultData: Intent?): Boolean {
        if (requestCode == Activity.RESULT_OK) {
            view?.alpha = 0f
            return finishWithResult(requestCode)
        }
        return false
    }

    /**
     * The return value is whatever finishWithTargetController returns; the also block does not
     * alter it.
     */
    fun finishWithResult(requestCode: Int): Boolean =
            finishWithTargetController(requestCode).also {
                if (requestCode == Activity.RESULT_CANCELED) {
                    activityAsBase
                }
            }

    /**
     * Back is always consumed, returning true whatever finishWithResult returns.
     */
    override fun handleBack(): Boolean {
        finishWithResult(Activity.RESULT_CANCELED)
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        val context = container.context
        val builder = CardBuilder(context)
        // Either a string resource id or an already resolved string
        val subtitle = when (args.getString("MODE_KEY", "MODE_INTRO")) {
            "MODE_UPGRADE" -> R.string.onboarding_open_banner_title
            else -> context.resources.getString(R.string.onboarding_intro_title)
        }
        // The intro text's format placeholder is filled with the app name.
        val description =  String.format(context.resources.getString(R.string.onboarding_intro_text), context.resources.getString(R.string.app_name))

        builder.addImage(R.drawable.onboarding_intro_image, 0, DimensionUtils.dpToPx(20))

        builder.addTitle(subtitle, 0, DimensionUtils.dpToPx(12))

        builder.addText(description, 0, DimensionUtils.dpToPx(18))

        builder.addButton(R.string.onboarding_intro_choose, 0, DimensionUtils.dpToPx(2), DialogClickListener(this), viewId = R.id.btn_onboarding_intro_choose)

        builder.addSecondaryButton(R.string.maybe_later, 0, 0, PremiumClickListener(this), viewId = R.id.btn_maybe_later)

        val view = builder.layout
        // Centers the stacked children vertically within the layout.
        view.gravity = Gravity.CENTER_VERTICAL
        view.background = ContextCompat.getDrawable(context, R.drawable.banner_bg)

        // The key is read again with the same default, so a missing key counts as intro mode and
        // is tracked; nothing is tracked while no activity is attached.
        if (args.getString("MODE_KEY", "MODE_INTRO") != "MODE_UPGRADE") {
            activity?.let { activity ->
                ServiceLocator.getInstance().analyticsTracker.trackWelcomeScreen(activity)
            }
        }

        view.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        return view
    }

}
