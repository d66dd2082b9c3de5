/*
 * Turns each flow state into changes on the Main activity. GDPR shows a consent dialog over the
 * top splash fragment, Authorization shows its buttons, and Loading shows its progress. Closed
 * restores the navigation bar, rebuilds the dialog back stack around a new root, shows the root
 * controller, removes the splash dialog and then handles the launch intent's deep link. Null
 * values and any other state are ignored.
 */
package app.main

import android.app.AlertDialog
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import app.freetrial.BaseSplashFragment
import app.freetrial.DialogCancelListener
import app.freetrial.DialogDismissListener
import app.newsfeed.ArticleFragment
import app.newsfeed.DialogRootController
import com.bluelinelabs.conductor.changehandler.FadeChangeHandler
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.oem.OemFlowController

/**
 * The value is cast to OemFlowState, so a non-null value of any other type throws.
 */
class StateObserver<T>(val bySam: Main) : Observer<T> {
    override fun onChanged(state: T?) {
        (state as OemFlowController.OemFlowState?)?.let {
            when (it) {

                // Nothing happens unless the top dialog controller is a BaseSplashFragment.
                OemFlowController.OemFlowState.GDPR -> {
                    (bySam.topDialogController as? BaseSplashFragment)?.let { controller ->
                        val view = controller.view
                        val dialogView =
                            LayoutInflater.from(view?.context).inflate(R.layout.gdpr_consent_dialog, null)

                        val contentView = dialogView.findViewById<TextView>(R.id.consent_dialog_content)
                        // Lets links in the HTML consent text respond to taps.
                        contentView.movementMethod = LinkMovementMethod.getInstance()
                        @Suppress("deprecation")
                        contentView.text = Html.fromHtml(controller.getString(R.string.gdpr_banner_content))
                        // Cancelling the dialog goes to DialogCancelListener. The OK handler is
                        // attached after show because it needs the dialog that show returns.
                        val dialog = AlertDialog.Builder(controller.view?.context)
                            .setTitle(null)
                            .setView(dialogView)
                            .setOnCancelListener(DialogCancelListener(controller))
                            .show()

                        dialogView.findViewById<View>(R.id.consent_dialog_ok).setOnClickListener(
                            DialogDismissListener(controller, dialog)
                        )
                    }
                }
                OemFlowController.OemFlowState.Authorization -> {
                    (bySam.topDialogController as? BaseSplashFragment)?.let { controller ->
                        controller.showButtons()
                    }
                }
                OemFlowController.OemFlowState.Loading -> {
                    (bySam.topDialogController as? BaseSplashFragment)?.let { controller ->
                        controller.showProgress()
                    }
                }
                OemFlowController.OemFlowState.Closed -> {
                    // When the bar is hidden, the content container's bottom margin is also
                    // cleared.
                    if (bySam.navigationHelper.isBarVisible()) {
                        bySam.navigationBarContainer.visibility = View.VISIBLE
                    } else {
                        bySam.navigationBarContainer.visibility = View.GONE
                        bySam.findViewById<View>(R.id.viewcontroller_container).layoutParams.also { params ->
                            (params as ViewGroup.MarginLayoutParams).bottomMargin = 0
                        }
                    }
                    // an article controller on top of the dialog stack is kept above the new root
                    val dialog = arrayOf(RouterTransaction.with(DialogRootController()))
                    // The new back stack always starts with a fresh DialogRootController; only an
                    // ArticleFragment found on top of the old stack is added back above it.
                    val dialogControllers = mutableListOf(*dialog)
                    if (bySam.dialogRouter.backstackSize > 0) {
                        val c = bySam.dialogRouter.backstack[bySam.dialogRouter.backstackSize - 1].controller
                        if (c is ArticleFragment) {
                            dialogControllers.add(RouterTransaction.with(c))
                        }
                    }
                    bySam.dialogRouter.setBackstack(dialogControllers, FadeChangeHandler())

                    bySam.showRootController()
                    // The top dialog is read after the back stack was replaced. If it is the last
                    // one, it is popped. Otherwise its view is made fully transparent first and
                    // the stack is popped to the root.
                    bySam.topDialogController?.let { topDialog ->
                        if (bySam.isTopDialogLast) {
                            bySam.dialogRouter.popCurrentController()
                        } else {
                            topDialog.view?.alpha = 0f
                            bySam.dialogRouter.popToRoot()
                        }
                    }
                    // Runs only after the dialogs are cleared, so the deep link opens over the
                    // root controller.
                    bySam.handleDeepLink(bySam.intent)
                }
                else -> {
                }
            }
        }

    }
}
