/*
 * Shows another controller inside an Android PopupWindow, while its own router holds only an
 * empty, transparent view. onCreateView inflates the popup content separately and hosts the
 * wrapped controller in a child router inside it. It also listens to that router's changes.
 * onAttach builds the window once and shows it as a drop-down from the anchor. Dismissing the
 * window, or the wrapped controller leaving an empty back stack, finishes this controller, and
 * onDestroyView tears the window down. Activity results, permission results and currentController
 * all go to the wrapped controller.
 */
package app.newsfeed

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import android.widget.PopupWindow
import app.analytics.DimensionUtils
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.lnc.android.R
import java.lang.ref.WeakReference

class PopupController(bundle: Bundle?) : BaseController(bundle), ControllerChangeHandler.ControllerChangeListener {

    protected lateinit var popupContent: View
    @JvmField var popupWindow: PopupWindow? = null
    private lateinit var childRouter: Router
    lateinit var routerContainer: ViewGroup

    /**
     * Held weakly; when the anchor is gone, the popup anchors to this controller's placeholder
     * view.
     */
    var anchorView: WeakReference<View>? = null
    private var childController: BaseController? = null

    /** The controller shown in the popup (set by the navigator before the popup is pushed). */
    var contentController: BaseController?
        get() = childController
        set(value) {
            childController = value
        }
    /**
     * Applied only on large screens; saved and restored with instance state.
     */
    protected var popupWidth = DimensionUtils.dpToPx(400)
    protected var popupHeight = DimensionUtils.dpToPx(400)

    val isLargeScreen: Boolean get() = DimensionUtils.isTablet()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, bundle: Bundle?): View {
        // This full-size, transparent view is what the router shows; the visible content lives in
        // popupContent, which is not attached to container.
        val view: View = View(container.context)
        view.layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        view.setBackgroundColor(0x00000000)
        popupContent = inflater.inflate(R.layout.popup_wrapper_layout, null, false)
        routerContainer = popupContent.findViewById(R.id.popup_viewcontroller_container)
        // The listener makes the container clickable, so taps on it are consumed there.
        routerContainer.setOnClickListener(NoOpClickListener)
        childRouter = getChildRouter(routerContainer)
        // A non-empty back stack, as after state restoration, means its root is adopted; otherwise
        // the preset contentController becomes the root.
        if (childRouter.backstackSize > 0) {
            childController = childRouter.backstack[0].controller as BaseController
        } else {
            childController?.let { childRouter.setRoot(RouterTransaction.with(it)) }
        }
        // Listening to the child's router lets onChangeCompleted notice when the wrapped
        // controller is popped.
        if (childController?.router != null) {
            childController?.router?.addChangeListener(this)
        }
        return view
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // Built once per view; onDestroyView resets it to null, so a new view gets a new window.
        if (popupWindow == null) {
            popupWindow = PopupWindow(popupContent.context)
            popupWindow = AnchoredPopup(this, popupContent, popupContent.context)
            popupWindow!!.contentView = popupContent
            // On large screens, popupWidth and popupHeight are used, and a height of 0 maps to
            // WRAP_CONTENT; elsewhere both sides use MATCH_PARENT.
            popupWindow!!.width = if (isLargeScreen) popupWidth else LayoutParams.MATCH_PARENT
            popupWindow!!.height = if (isLargeScreen) if (popupHeight == 0) LayoutParams.WRAP_CONTENT else popupHeight else LayoutParams.MATCH_PARENT
            popupWindow!!.isFocusable = true
            popupWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        }
        popupWindow?.showAsDropDown(anchorView?.get() ?: view)
        // Any dismissal of the window finishes this controller.
        popupWindow?.setOnDismissListener(PopupWindow.OnDismissListener { finish() })
    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        // The listener is removed before dismissing, so this teardown does not trigger finish
        // again.
        popupWindow?.setOnDismissListener(null)
        popupWindow?.dismiss()
        popupWindow = null
        childController?.router?.removeChangeListener(this)
        // Hides any keyboard the popup content opened.
        hideKeyboard(view.windowToken)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ARG_POPUP_WIDTH, popupWidth)
        outState.putInt(ARG_POPUP_HEIGHT, popupHeight)
    }

    /**
     * Forwarded only to the wrapped controller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        childController?.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        childController?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // getInt gives 0 for a missing key, and a height of 0 then means WRAP_CONTENT in onAttach.
        popupWidth = savedInstanceState.getInt(ARG_POPUP_WIDTH)
        popupHeight = savedInstanceState.getInt(ARG_POPUP_HEIGHT)
    }

    override fun onChangeCompleted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
        // Close the popup once the wrapped controller leaves an empty back stack
        val isFinishing = childController?.router?.backstackSize ?: 0
        // The size is also 0 when the child has no router, so the popup finishes whenever the
        // wrapped controller is the one leaving and nothing remains.
        if (from == childController && isFinishing == 0) {
            childController?.router?.removeChangeListener(this)
            finish()
        }
    }

    /**
     * Callers asking for the current controller get the wrapped screen, not the popup.
     */
    override val currentController: BaseController?
        get() = childController

    override fun onChangeStarted(to: Controller?, from: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
    }

    companion object {
        const val ARG_POPUP_WIDTH = "popupWidth"
        const val ARG_POPUP_HEIGHT = "popupHeight"
    }
}
