/*
 * Builds a full-screen card for a free-trial screen that has two modes, chosen by the
 * IS_FREE_TRIAL_EXPIRED argument. The expired mode shows a subscribe button and a maybe-later
 * button. The running mode shows a continue button and replaces the title and caption with
 * days-left texts. The same flag also picks which analytics screen event onAttach records. The
 * listener field is public, so callers can set it from outside the controller.
 */
package app.freetrial

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.list.CardBuilder
import com.evsanor.lnc.android.R
import app.di.AppComponent2 as ServiceLocator
import app.newsfeed.BaseController
import app.analytics.DimensionUtils

class FreeTrialExpiredController(args: Bundle?) : BaseController(args) {

    @JvmField
    var listener: FreeTrialListener? = null

    /**
     * When the key is absent this defaults to true, so a controller built without it gets the
     * expired layout, the expired analytics event and the maybe-later button.
     */
    val isFreeTrialExpired: Boolean
        get() = args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)

    /**
     * Returns true, so every back press counts as handled here and finishes with result 0 instead
     * of going to default back handling.
     */
    override fun handleBack(): Boolean {
        finishWithTargetController(0)
        return true
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Only one tracker call runs per attach, and activity?.apply skips tracking entirely while
        // no activity is attached.
        if (isFreeTrialExpired) {
            activity?.apply {
                ServiceLocator.getInstance().analyticsTracker.trackExpiredTrialScreen(this)
            }
        } else {
            activity?.apply {
                ServiceLocator.getInstance().analyticsTracker.trackFreeTrialScreen(this)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?
    ): View {
        val context = container.context
        val cardBuilder = CardBuilder(context)
        // Both modes use the same view id btn_yes and PresenterClickListener; only the label text
        // differs.
        val buttonText = if (isFreeTrialExpired) R.string.pressreader_7day_trial_2018_list_subscribe
        else R.string.onboarding_continue
        cardBuilder.addImage(R.drawable.free_trial_present, 0, marginTop = DimensionUtils.dpToPx(20))
        cardBuilder.addTitle(R.string.free_trial_expired_title, 0, marginTop = DimensionUtils.dpToPx(12), viewId = R.id.free_trial_title)
        cardBuilder.addCaption(
            R.string.free_trial_expired_caption,
            0,
            marginTop = DimensionUtils.dpToPx(24),
            paddingLeft = DimensionUtils.dpToPx(50),
            paddingRight = DimensionUtils.dpToPx(50),
            viewId = R.id.free_trial_caption
        )
        cardBuilder.addButton(buttonText, 0, marginTop = DimensionUtils.dpToPx(2), listener = PresenterClickListener(this), viewId = R.id.btn_yes)
        // Only the expired mode adds btn_cancel, so that view does not exist in the running-trial
        // layout.
        if (isFreeTrialExpired) {
            cardBuilder.addSecondaryButton(R.string.maybe_later, 0, 0, listener = ActionClickListener(this), viewId = R.id.btn_cancel)
        }

        val rl = cardBuilder.layout
        rl.gravity = Gravity.CENTER_VERTICAL
        rl.background = ColorDrawable(ContextCompat.getColor(context, R.color.viewcontroller_bg))
        // The surface is light in either theme, so its texts take the dark text colours.
        rl.findViewById<TextView>(R.id.free_trial_title).setTextColor(ContextCompat.getColor(context, R.color.text_primary))
        rl.findViewById<TextView>(R.id.free_trial_caption).setTextColor(ContextCompat.getColor(context, R.color.text_secondary))

        // This overwrites the expired texts that addTitle and addCaption set, finding the views by
        // the ids passed to the builder; a missing DAYS_LEFT_ON_FREE_TRIAL formats as 0, and a
        // value of 5 formats both strings with 5.
        if (!isFreeTrialExpired) {
            // While the trial is still running, show the days left instead
            rl.findViewById<TextView>(R.id.free_trial_title).text =
                context.resources.getString(R.string.free_trial_complimentary_access_title, args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0L))
            rl.findViewById<TextView>(R.id.free_trial_caption).text =
                context.resources.getString(R.string.free_trial_complimentary_access_caption, args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0L))
        }
        // The card fills its parent in both directions, so CENTER_VERTICAL centres the content
        // over the full height.
        rl.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        return rl
    }

    interface FreeTrialListener {
        fun onDismiss()

        fun onSubscribe()

        fun onMaybeLater()
    }
}
