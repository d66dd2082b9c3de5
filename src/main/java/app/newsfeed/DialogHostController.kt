/*
 * Hosts one BaseController inside a child router and shows that router's container in a Page
 * dialog window instead of in the normal view hierarchy. onCreateView inflates the wrapper,
 * creates the child router and either recovers the hosted controller from its backstack or makes
 * it the root, and then listens to its router. onAttach builds the dialog once: on tablets, unless
 * fullScreenOnTablet is set, it shows a centred card sized by onLayoutChange; otherwise it fills
 * the window. Dismissing the dialog, an unhandled back press or the hosted router emptying all
 * call finish, and onDestroyView dismisses the dialog and unhooks the listeners.
 */
package app.newsfeed

import android.content.Intent
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import app.analytics.DimensionUtils
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.view.RoundedFrameLayout as RoundedCorners
import com.evsanor.pressreader.android.view.RoundedFrameLayout

class DialogHostController : BaseController, ControllerChangeHandler.ControllerChangeListener, View.OnLayoutChangeListener, Page.Listener {
    constructor(args: android.os.Bundle?) : super(args)

    /**
     * The Bundle constructor leaves controller null, so after recreation onCreateView takes it
     * from the child router's backstack.
     */
    constructor(controller: BaseController) : this(null) {
        this.controller = controller
    }

    private var controller: BaseController? = null

    /** The hosted controller. */
    val contentController: BaseController?
        get() = controller

    /** When set, the dialog fills the screen on tablets too instead of showing a centred card. */
    var fullScreenOnTablet: Boolean = false
    private var dialog: Page? = null
    lateinit var dialogContent: View
    private lateinit var routerContainer: ViewGroup
    private lateinit var childRouter: Router
    /**
     * Reused buffer that getDialogSize fills; it is zeroed with lastHeight in onDestroyView.
     */
    @JvmField val contentSize = Point()
    @JvmField var lastHeight = 0

    override fun onChangeStarted(from: Controller?, to: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {}

    override fun onChangeCompleted(from: Controller?, to: Controller?, isPush: Boolean, container: ViewGroup, handler: ControllerChangeHandler) {
        // Finishes only when a change lands on the hosted controller while its router's backstack
        // size reads zero.
        if (to == controller && (controller?.router?.backstackSize ?: 0) == 0) {
            controller?.run {
                // Unregisters first so finishing this host does not trigger further callbacks
                // here.
                router?.removeChangeListener(this@DialogHostController)
            }
            finish()
        }
    }

    override val currentController: BaseController? get() = controller

    /**
     * Back goes to the hosted controller first, and the dialog closes only if it declines; with no
     * controller nothing happens.
     */
    override fun onBackPressed() {
        controller?.run {
            if (!handleBack()) {
                this@DialogHostController.finish()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        controller?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(view: View) {
        super.onAttach(view)
        // The dialog survives detach (onDetach only hides it), so later attaches just show it
        // again.
        if (dialog == null) {
            val dc = dialogContent
            dialog = Page(dc.context, R.style.Theme_Pressreader_ControllerDialog).apply {
                val dialogWindow = window!!

                val layoutParams: FrameLayout.LayoutParams
                // Tablet card mode: rounded corners, raised elevation and wrap-content size
                // centred in the window.
                if (DimensionUtils.isTablet() && !fullScreenOnTablet) {
                    (dialogContent as? RoundedFrameLayout)?.setCornerRadius(
                        dc.resources.getDimension(R.dimen.dialog_corner_radius),
                        RoundedCorners.RadiusMode.ABSOLUTE
                    )

                    dialogContent.elevation = DimensionUtils.dpToPx(24).toFloat()
                    layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        gravity = Gravity.CENTER
                    }
                } else {
                    layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
                    dialogWindow.setWindowAnimations(android.R.style.Animation_InputMethod)
                }

                setContentView(dc, layoutParams)

                (dc.parent as ViewGroup).run {
                    if (DimensionUtils.isTablet() && !fullScreenOnTablet) {
                        addOnLayoutChangeListener(this@DialogHostController)
                    }

                    setOnClickListener(ErrorMapper(this@apply, this@DialogHostController, dc))
                }

                // The window itself always fills the screen with a 0.8 dim; the card look comes
                // only from the content's layout params.
                dialogWindow.attributes = WindowManager.LayoutParams().apply {
                        copyFrom(dialogWindow.attributes)
                        width = MATCH_PARENT
                        height = MATCH_PARENT
                        dimAmount = 0.8F
                    }
                dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
                listener = this@DialogHostController
            }
        }

        dialog?.show()
        // Set again on each attach; onDestroyView clears it before dismissing so teardown does not
        // call finish a second time.
        dialog?.setOnDismissListener {
            finish()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: android.os.Bundle?): View {
        val view = View(container.context)

        view.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

        view.setBackgroundColor(Color.TRANSPARENT)
        // Inflated without a parent, so its layout params come only from setContentView in
        // onAttach.
        dialogContent = inflater.inflate(R.layout.dialog_wrapper_layout, null)
        routerContainer = dialogContent.findViewById(R.id.viewcontroller_container)

        // A click listener on the container handles taps inside it, so they do not reach the click
        // listener set on the dialog frame.
        routerContainer.setOnClickListener(ClickNoOp)

        childRouter = getChildRouter(routerContainer)

        // A non-empty backstack means the router was restored, and its first entry is the hosted
        // controller.
        if (childRouter.backstackSize > 0) {
            controller = (childRouter.backstack as ArrayList<RouterTransaction>)[0].controller as BaseController
        } else {
            controller?.let { childRouter.setRoot(RouterTransaction.with(it)) }
        }

        controller?.run {
            router?.run {
                run { // addChangeListener skips a listener that is already registered
                    addChangeListener(this@DialogHostController)
                }
            }
        }

        return view
    }

    override fun onRestoreViewState(view: View, savedViewState: android.os.Bundle) {
        super.onRestoreViewState(view, savedViewState)
        // On tablets the first frame after a restore is skipped, while onLayoutChange can still
        // size the card.
        if (DimensionUtils.isTablet()) {
            this@DialogHostController.view?.run {
                viewTreeObserver.addOnPreDrawListener(PreDrawRemover(this))
            }
        }

    }

    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        dialog?.setOnDismissListener(null)
        dialog?.run {
            listener = null
            dismiss()
        }
        dialog = null

        contentSize.run {
            x = 0
            y = 0
        }

        lastHeight = 0
        // Detaches this host from layout changes on the passed view.
        view.removeOnLayoutChangeListener(this)
        controller?.router?.removeChangeListener(this@DialogHostController)
        hideKeyboard(view.windowToken)
    }

    override fun onDetach(view: View) {
        super.onDetach(view)

        // Hides rather than dismisses, so the dismiss listener and finish are not triggered.
        dialog?.hide()
    }

    override fun onLayoutChange(view: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (view == null) return
        val lp = routerContainer.layoutParams ?: return
        (controller as? DialogContract)?.run {
            // Skips layouts where the height is unchanged. lastHeight is only updated when the
            // controller is a DialogContract.
            if (view.height == lastHeight) {
                return
            }
            lastHeight = view.height
            getDialogSize(view.height, contentSize)
            // Example: frame height 1200, requested 800×1400 → clamped to 800×1200, the
            // container's params become those values and the content is laid out again.
            if (contentSize.y > view.height) {
                contentSize.y = view.height
            }
            if (lp.height != contentSize.y || lp.width != contentSize.x) {
                lp.height = contentSize.y
                lp.width = contentSize.x
                dialogContent.requestLayout()
            }
        }
    }

    // Consumes clicks on the router container.
    object ClickNoOp: View.OnClickListener {
        override fun onClick(v: View?) {

        }
    }

    // Removes itself and cancels the first draw pass.
    class PreDrawRemover(val view: View) : ViewTreeObserver.OnPreDrawListener {
        /**
         * Returning false cancels the current draw pass, and removing itself first limits that to
         * one frame.
         */
        override fun onPreDraw(): Boolean {
            view.viewTreeObserver.removeOnPreDrawListener(this)
            return false
        }
    }

    /**
     * Permission results go straight to the hosted controller, as activity results do above.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        controller?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
