/*
 * Base class for Conductor screens that adds subscription cleanup, result passing, dialog and
 * keyboard helpers, and a view model store owned by the controller. A screen finishes through
 * finish, which stores a result code and intent and pops itself from its router. After teardown,
 * onDestroy hands that result to a NavigationHost activity if the args carried a request code. A
 * custom target controller is remembered only by instance id, and that id survives state saving.
 * At most one progress dialog is tracked; each new one replaces the old.
 */
package app.newsfeed

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.CallSuper
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory
import androidx.lifecycle.ViewModelProvider.Factory
import app.di.AppComponent2 as ServiceLocator
import kotlin.lazy as lazySynchronized
import kotlin.lazy
import app.lifecycle.LifecycleAwareController
import app.nav.NavigationBarHost
import app.nav.NavigationHost
import app.nav.ViewNavigator
import app.newspaper.ReaderActivity
import io.reactivex.disposables.CompositeDisposable
import com.bluelinelabs.conductor.Router
import com.evsanor.lnc.android.R

abstract class BaseController(bundle: Bundle?) : LifecycleAwareController(bundle) {

    constructor() : this(null)

    /**
     * Cleared, not disposed, when the view is destroyed, so the same container can collect
     * subscriptions again for the next view.
     */
    val subscription = CompositeDisposable()

    /**
     * Returns this controller by default; wrappers such as PopupController override it to return
     * the controller they host.
     */
    open val currentController: BaseController? get() = this

    /**
     * Looks up the stored instance id in the main router and falls back to Conductor's target
     * controller when no id is stored, the router is missing or the match is not a BaseController.
     */
    fun <T> getCustomTargetController(): BaseController? {
        var controller = customTargetInstanceId?.let { mainRouter?.getControllerWithInstanceId(it) } as? BaseController
        if (controller == null) {
            controller = targetController as? BaseController
        }
        return controller
    }

    fun setCustomTargetController(controller: BaseController) {
        customTargetInstanceId = controller.instanceId
    }

    /**
     * Only the id is kept, and the controller is looked up again on each call; the id is saved and
     * restored with instance state.
     */
    private var customTargetInstanceId: String? = null

    /**
     * Written by finish and read after teardown in onDestroy.
     */
    private var resultCode: Int = 0
    private var resultIntent: Intent? = null

    /**
     * Read from the args key requestForResult; -1, returned when the key is absent, means no
     * result goes to the host.
     */
    val requestCode: Int
        get() = args.getInt("requestForResult", -1)

    @CallSuper
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        subscription.clear()
    }

    @CallSuper
    override fun onDestroy() {
        // Captured before super.onDestroy, so the posted block works with the activity reference
        // taken before teardown.
        val activity = activity
        super.onDestroy()
        // View models from createViewModel live in this store, so they are cleared with this
        // controller rather than with the activity.
        viewModelStore.clear()
        activity?.run {
            // Posting to the decor view runs delivery on a later pass of the main thread's message
            // queue.
            this.window?.decorView?.post {
                // Deliver the result once the controller has been fully torn down
                val requestCode = this@BaseController.requestCode
                if (requestCode != -1 && activity is NavigationHost) {
                    (activity as NavigationHost).onActivityResult2(requestCode, resultCode, resultIntent)
                }
            }

        }
    }

    @CallSuper
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("customTargetInstanceId", customTargetInstanceId)
    }

    @CallSuper
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        customTargetInstanceId = savedInstanceState.getString("customTargetInstanceId")
    }

    /**
     * Shows the keyboard only when show is true and a view is passed; any other call, including
     * showKeyboard(true) with no view, hides it using the root view's window token. Does nothing
     * while there is no view.
     */
    fun showKeyboard(show: Boolean, view: View? = null) {
        if (this.view != null && this.view?.context != null) {
            val imm = this.view?.context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            if (show && view != null) {
                imm.showSoftInput(view, 0)
            } else {
                imm.hideSoftInputFromWindow(this.view!!.windowToken, 0)
            }
        }
    }

    @CallSuper
    open fun onConfigurationChanged(newConfig: Configuration?) {
    }

    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return false
    }

    /**
     * True when the controller has no activity, as well as when the activity is finishing.
     */
    val isFinishing: Boolean
        get() {
            val activity = activity
            return activity == null || activity.isFinishing
        }

    fun finish() {
        finish(0, null)
    }

    /**
     * Offers the result to a FlowEndViewHolder target; if it declines or there is no such target,
     * this controller finishes with the result. Returns true only when the target accepted, and in
     * that case this method does not pop this controller.
     */
    fun finishWithTargetController(resultValue: Int, data: Intent? = null): Boolean {
        var success = false
        val target = getCustomTargetController<Any>()
        if (target is FlowEndViewHolder) {
            success = (target as FlowEndViewHolder).onResult(this, resultValue, data)
            if (!success) {
                finish(resultValue, data)
            }
        } else {
            finish(resultValue, data)
        }
        return success
    }

    /**
     * The stored code and intent reach the host in onDestroy, after the pop completes.
     */
    fun finish(resultValue: Int, data: Intent?) {
        resultCode = resultValue
        resultIntent = data
        router.popController(this)
    }

    /**
     * Sum of the child's top and bottom padding, e.g. paddingTop 8 and paddingBottom 16 give 24;
     * returns 0 when there is no view or no such child.
     */
    fun getHeightPaddingsSafe(id: Int): Int {
        view?.let {
            return it.findViewById<View?>(id)?.run { paddingBottom + paddingTop }
                    ?: 0
        } ?: return 0
    }

    /**
     * Also returns 0 before the child has been laid out.
     */
    fun getViewHeightSafe(id: Int): Int {
        return view?.findViewById<View?>(id)?.height ?: 0
    }

    fun hideKeyboard(token: IBinder?) {
        token?.let {
            (activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(it, 0)
        }
    }

    val activityAsBase: ReaderActivity
        get() = activity as ReaderActivity

    val activityAsMain: NavigationHost
        get() = activity as NavigationHost

    /**
     * Null while detached; getStringNotNull returns an empty string instead.
     */
    fun getString(resId: Int): String? {
        return activity?.getString(resId)
    }

    fun getStringNotNull(resId: Int): String {
        return activity?.getString(resId) ?: ""
    }

    fun getString(resId: Int, vararg formatArgs: Any): String? {
        return activity?.getString(resId, *formatArgs)
    }

    fun requireActivity(): Activity {
        return activity ?: throw IllegalStateException("Fragment $this not attached to an activity.")
    }

    /**
     * Shows the dlg_processing text; returns null without showing anything when detached.
     */
    open fun showProgressDialog(listener: DialogInterface.OnCancelListener? = null): Dialog? {
        return if (activity != null) {
            val message = activity!!.getString(R.string.dlg_processing)
            showDialog(message, true, true, false, listener)
        } else {
            null
        }
    }

    open fun showDialog(message: String, cancel: Boolean, showProgress: Boolean, cancelable: Boolean, listener: DialogInterface.OnCancelListener?): Dialog {
        // Dismisses any earlier dialog first, so progressDialog only ever tracks one.
        hideProgressDialog()
        val dialog = ServiceLocator.getInstance().getUserSessionProvider().createProgressDialog(activity, "", message, false, true, null)
        // cancelable decides whether a touch outside the dialog cancels it.
        dialog.setCanceledOnTouchOutside(cancelable)
        // Clears the tracked reference before the caller's listener runs.
        dialog.setOnCancelListener { dialogInterface ->
            hideProgressDialog()
            listener?.onCancel(dialogInterface)
        }
        progressDialog = dialog

        dialog.show()

        return dialog
    }

    open fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    private var progressDialog: Dialog? = null

    /**
     * Skips the alert when the activity is gone or finishing or there is no view. The alert
     * ignores back and outside touches; its OK button dismisses it and then runs iListener if one
     * is given.
     */
    fun showAlertDialog(title: String, msg: String, iListener: Runnable?) {
        if (isFinishing || view == null) {
            return
        }

        val dlg = AlertDialog.Builder(view!!.context)
        dlg.setTitle(title)
        dlg.setMessage(msg)
        dlg.setCancelable(false)
        dlg.setPositiveButton(getString(R.string.btn_ok), AlertDismissListener(iListener))
        dlg.show()
    }

    fun showErrorAlertDialog(msg: String) {
        showAlertDialog(getString(R.string.error_dialog_title)!!, msg, null)
    }

    fun showErrorAlertDialog(resId: Int) {
        showErrorAlertDialog(getString(resId)!!)
    }

    /**
     * Keyed by class in this controller's store, so repeated calls return the same instance until
     * onDestroy clears it. This overload needs an attached activity for the application-backed
     * factory.
     */
    inline fun <reified T : ViewModel> createViewModel(): T {
        return ViewModelProvider(viewModelStore, ViewModelProvider.AndroidViewModelFactory(activity!!.application)).get(T::class.java)
    }

    inline fun <reified T : ViewModel> createViewModel(factory: AndroidViewModelFactory): T {
        return ViewModelProvider(viewModelStore, factory).get(T::class.java)
    }

    inline fun <reified T : ViewModel> createViewModel(factory: Factory): T {
        return ViewModelProvider(viewModelStore, factory).get(T::class.java)
    }

    open val title: String?
        get() = null

    /**
     * Created on first access, then reused for the life of the controller.
     */
    val viewLifecycleOwner: LifecycleBridge<BaseController> by lazy {
        LifecycleBridge(this)
    }

    open val initialArg: Any?
        get() = args

    open fun onNavigateUp() {
    }

    open fun onBecomeTopVisible() {
    }

    /** Called when the screen's data has loaded; screens that wait for their data override it. */
    open fun onDataLoaded() {
    }

    val navController: NavigationBarHost
        get() = ServiceLocator.getInstance().navBarController

    /**
     * Needs an attached activity and a host manager; otherwise the !! throws, whereas mainRouter
     * returns null when there is no activity.
     */
    val dialogRouter: Router
        get() {
            return ViewNavigator.ContextHelper.findHostManager(activity!!)!!
        }

    val pageController: ViewNavigator
        get() = ServiceLocator.getInstance().navigationController

    val mainRouter: Router?
        get() {
            return ViewNavigator.ContextHelper.findHostRouter(activity ?: return null)
        }

    val viewModelStore = ViewModelStore()
}
