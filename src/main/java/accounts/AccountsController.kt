/*
 * Hosts an accounts screen that shows a list of services and the chosen service's details, either
 * stacked in one container or split across two panes, each pane with its own Conductor child
 * router. onCreateView picks the layout by whether a fragment_menu view exists, builds the
 * routers, roots the menu router with an AccountsListController and listens to router changes so
 * the toolbar follows pushes and pops. Selecting a service pops the active router to its root and
 * pushes an embedded HubAdapter controller, and the selection survives instance-state saves.
 * onAttach subscribes to reachability and service-change events through one CompositeDisposable
 * that detach and view destruction clear. A confirmation dialog removes the selected service on an
 * io thread and then either clears the router or resets the selection.
 */
package accounts

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.Service
import io.reactivex.internal.operators.completable.CompletableFromAction
import app.di.AppComponent2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.android.schedulers.AndroidSchedulers
import app.nav.NavigationBarHost.NavigationItem
import io.reactivex.schedulers.Schedulers
import app.service.ServiceReachabilityManager
import app.state.ServiceTracker
import ui.ToolbarUtils
import app.newsfeed.BaseController

class AccountsController(bundle: Bundle?) : BaseController(bundle), ServiceReachabilityManager.ReachableListener,
		AccountsListController.AccountsHost, HubAdapter.Listener, ControllerChangeHandler.ControllerChangeListener {

	/**
	 * The service whose details are shown. It is saved and restored under "selectedService", and
	 * setSelectedService compares it by serviceId so the same service is not pushed twice.
	 */
	@JvmField var selectedService: Service? = null
	/**
	 * Makes the "service_id" argument open only on the first onAttach. Later attaches skip it.
	 */
	@JvmField var isFirstAttach = true
	/**
	 * Assigned only in onCreateView. setSelectedService checks isInitialized, but
	 * onChangeCompleted, clearSelection, getTopController and onDestroyView read it directly.
	 */
	lateinit var menuRouter: Router
	/**
	 * Null in the single-container layout, where getActiveRouter falls back to menuRouter.
	 */
	@JvmField var contentRouter: Router? = null
	/**
	 * Reused from the menu router's backstack when the view is recreated, so the list is not
	 * rebuilt.
	 */
	@JvmField var menuController: AccountsListController? = null
	@JvmField var toolbar: Toolbar? = null
	/**
	 *  Flag which indicates is multiple pane layout of account screen.
	 *  "true" if only one pane is visible at a time, and "false" if both panes are visible together.
	 */
	@JvmField var isDualPane = false
	/**
	 * Holds subscriptions made while attached and from activity results and service removal. Both
	 * onDetach and onDestroyView clear it, so onAttach subscribes again each time.
	 */
	@JvmField val disposables = CompositeDisposable()
	@JvmField val pendingEvents = ServiceTracker()


	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
		// The key exists only if a non-null service was saved, so a missing key keeps the current
		// value.
		if (savedInstanceState.containsKey("selectedService")) {
			selectedService = savedInstanceState.getParcelable<Service>("selectedService")
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		selectedService?.let {
			outState.putParcelable("selectedService", selectedService)
		}
	}
	override val title: String get() {
		// Falls back to an empty string when getString yields null.
		return getString(R.string.my_account) ?: ""
	}

	override fun getSelectedService(): Service? {
		return selectedService
	}

	override fun showServiceDetails(service: Service) {

		// Opens on the active router, which is contentRouter with two panes and menuRouter
		// otherwise.
		val controller = pageController.openIxnotor(getActiveRouter(), service.serviceId)

		// Reads a boolean resource from the controller's activity, or false without one, and
		// stores its inverse as "hideToolbar". For example, a resource value of true stores false,
		// and updateToolbarVisibility then applies the stored value.
		var hideToolbar = if ((controller.activity?.resources != null)) {
			controller.activity!!.resources.getBoolean(R.bool.need_show_toolbar_in_modal)
		} else {
			false
		}
		controller.args.putBoolean("hideToolbar", !hideToolbar)
		controller.updateToolbarVisibility()
	}

	override fun showServiceModal(service: Service) {
		val controller = pageController.openArticleFeed(getActiveRouter(), null)

		var hideToolbar = if ((controller.activity != null && controller.activity!!.resources != null)) {
			controller.activity!!.resources.getBoolean(R.bool.need_show_toolbar_in_modal)
		} else {
			false
		}
		controller.args.putBoolean("hideToolbar", !hideToolbar)

		// Applies the stored flag by finding the toolbar in the controller's view. Nothing changes
		// if that view does not exist yet.
		val toolbar = controller.view?.findViewById<Toolbar>(R.id.toolbar)
		toolbar?.let {
			ToolbarUtils.setVisible(toolbar,
					!controller.args.getBoolean("hideToolbar", false)) }
	}

	override fun setSelectedService(service: Service?) {
		// A null service, or one the account manager no longer finds by id, clears the selection
		// instead.
		if (service == null
				|| AccountServices.getAccountManager("ServiceLocator.getInstance()").findServiceById(service.serviceId) == null) {
			clearSelection()
			return
		}

		// Before onCreateView there is no router, so the call is dropped and selectedService stays
		// unchanged.
		if (!::menuRouter.isInitialized) {
			return
		}

		if (selectedService == null || selectedService!!.serviceId != service.serviceId) {
			selectedService = service
			val router = getActiveRouter()
			// Popping to root first keeps only one hub above the root. In the single-container
			// layout, selecting B after A leaves the list plus B's hub rather than list, A, B.
			router.popToRoot()
			val controller = HubAdapter.newInstance(service)
			controller.setEmbedded(true)
			router.pushController(RouterTransaction.with(controller))
		}
	}

	override fun onChangeCompleted(to: Controller?,
	               from: Controller?,
	               isPush: Boolean,
	               container: ViewGroup,
	               handler: ControllerChangeHandler) {
		// Runs after every completed change on either router.
		updateToolbar()
		// With one container, a backstack of one means only the list remains, for example after
		// backing out of a hub, so the selection is dropped.
		if (isDualPane && menuRouter.backstackSize == 1) {
			selectedService = null
		}
	}

	override fun onChangeStarted(to: Controller?,
	               from: Controller?,
	               isPush: Boolean,
	               container: ViewGroup,
	               handler: ControllerChangeHandler) {
		// not implemented
	}

	override fun handleBack(): Boolean {
		return super.handleBack()
	}

	override fun onAttach(view: View) {
		// Marks the accounts item as the active navigation button.
		navController.setActiveButton(this, NavigationItem.ACCOUNTS)
		// Track Accounts screen
		AppComponent2.getInstance().analyticsTracker.trackAccountsScreen(activity!!)

		// This controller is subscribed as the reachability listener before a new check is
		// requested.
		disposables.add(AppComponent2.getInstance().getServiceReachability()
				.subscribe(this))
		AppComponent2.getInstance().getServiceReachability().requestCheck()

		// Open the service passed in the arguments on the first attach only
		if (isFirstAttach) {
			isFirstAttach = false
			if (args.containsKey("service_id")) {
				// The key is known to exist here, so -1 is only the getLong default. An unknown id
				// opens nothing.
				val serviceId = args.getLong("service_id", -1)
				val service = AccountServices.getAccountManager("ServiceLocator.getInstance()").findServiceById(serviceId)
				service?.let { setSelectedService(it) }
			}
		}

		// Every service-change event is passed to accept on the main thread.
		disposables.add(pendingEvents.serviceChanges
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe { s -> accept(s) })
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
		super.onActivityResult(requestCode, resultCode, intent)
		// Give result to currently pushed controller
		getTopController()?.onActivityResult(requestCode, resultCode, intent)

		// Only these request codes clear the cache
		val cacheProvider = AppComponent2.getInstance().getHotzoneController()
		if (requestCode == 22001 || requestCode == 22002) {
			cacheProvider.clear()
		}
		// Every request code is also passed to the social sign-in manager. The returned disposable
		// joins the others so it is cleared on detach.
		disposables.add(
			AppComponent2.getInstance().getSocialSigninManager()
				.handleActivityResult(requestCode, resultCode, intent)
		)
	}

	override fun onDestroyView(view: View) {
		super.onDestroyView(view)
		// Destroy toolbar
		toolbar = null
		disposables.clear()
		// Removing the listeners stops routers of the destroyed view from calling back into this
		// controller.
		menuRouter.removeChangeListener(this)
		contentRouter?.removeChangeListener(this)
	}

	override fun onDetach(view: View) {
		super.onDetach(view)
		disposables.clear()
	}

	override fun onCreateView(inflater: LayoutInflater,
	                          container: ViewGroup,
	                          savedViewState: Bundle?): View {
		val view = inflater.inflate(R.layout.accounts, container, false)

		toolbar = view.findViewById(R.id.toolbar) as Toolbar?
		toolbar?.let {
			it.setTitle(R.string.my_account)
			it.setNavigationOnClickListener(MenuClickListener(this))
		}

		// Check if menu and detail panes exists
		isDualPane = view.findViewById<View>(R.id.fragment_menu) == null
		// Without a menu pane the menu and its details share one router
		if (isDualPane) {
			// isDualPane is true when there is no fragment_menu view. In that case one router in
			// fragment_container holds both the list and its details.
			menuRouter = getChildRouter(view.findViewById<ViewGroup>(R.id.fragment_container))
		} else {
			// With a menu pane both panes have their own routers
			menuRouter = getChildRouter(view.findViewById<ViewGroup>(R.id.fragment_menu))
			contentRouter = getChildRouter(view.findViewById<ViewGroup>(R.id.fragment_container))
		}

		// A restored router keeps its backstack, so an existing list root is reused. A root of
		// another type leaves menuController null, and setRoot then replaces it.
		if (menuRouter.backstackSize > 0) {
			menuController = menuRouter.backstack[0].controller as? AccountsListController
		}

		// Setup menu
		if (menuController == null) {
			menuController = AccountsListController().also {
				// The list's isSinglePanel flag mirrors isDualPane.
				it.isSinglePanel = isDualPane
				menuRouter.setRoot(RouterTransaction.with(it))
			}
		}

		// Sets the initial toolbar state before any router change has fired.
		updateToolbar()

		// Detect pushes and pops to update toolbar
		menuRouter.let {
			run {
				it.addChangeListener(this)
			}
		}
		contentRouter?.let {
			run {
				it.addChangeListener(this)
			}
		}

		return view
	}

	/**
	 * Detail screens are pushed here, so they go to the content pane when it exists.
	 */
	fun getActiveRouter(): Router {
		return contentRouter ?: menuRouter
	}

	fun getTopController(): BaseController? {
		val controller: BaseController?
		if (contentRouter != null && contentRouter!!.backstackSize > 0) {
			// The content router's top controller wins when that router is non-empty, then the
			// menu router's, else null. The `as` casts require every backstack entry to be a
			// BaseController.
			controller = contentRouter!!.backstack[contentRouter!!.backstackSize - 1].controller as BaseController
		} else if (menuRouter.backstackSize > 0) {
			controller = menuRouter.backstack[menuRouter.backstackSize - 1].controller as BaseController
		} else {
			controller = null
		}
		return controller
	}

	override fun clearSelection() {
		if (isFinishing) {
			return
		}

		// In the single-container layout, popping returns from the hub to the list. With two panes
		// the content router is left as it is.
		if (isDualPane) {
			menuRouter.popToRoot()
		}
		selectedService = null
		menuController?.reloadAccounts(true)
		menuController?.reloadAccounts(true)
	}

	fun updateToolbar() {
		// Only the single-container layout updates the toolbar here. With two panes this method
		// does nothing.
		if (isDualPane) {
			toolbar?.let {

				// Shows the back arrow when something sits above the list. A backstack of 2 shows
				// the arrow, and a backstack of 1 removes the icon.
				val actionDrawable = if (menuRouter.backstackSize > 1) {
					it.resources.getDrawable(R.drawable.ic_arrow_back_white_24dp, it.context.theme)
				} else {
					null
				}

				it.navigationIcon = actionDrawable
			}

			val topController = getTopController()
			var title: String? = topController?.title

			// A null title from the top controller falls back to the my_account string.
			if (title == null || !isDualPane && contentRouter != null && contentRouter!!.backstackSize == 1) {
				title = getString(R.string.my_account)
			}

			toolbar?.setTitle(title)
		}
	}

	override fun refreshAccounts() {
		val context = activity
		val service = selectedService
		// Without an activity or a selected service, no dialog is shown.
		if (context == null || service == null) {
			return
		}

		val dialog = androidx.appcompat.app.AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
		// The title reads reset activation for device accounts and sign out otherwise. The message
		// is the service's display name.
		dialog.P.mTitle = getString(if (service.isDeviceAccount) R.string.reset_activation else R.string.sign_out)
		dialog.P.mMessage = service.displayName

		dialog.setPositiveButton(R.string.btn_yes) { dialogInterface, i ->
			if (isFinishing) {
				return@setPositiveButton
			}

			dialogInterface.dismiss()
			// The progress dialog stays up until the removal work completes.
			val progressDialog = ProgressDialog.show(context, "", AppComponent2.getInstance().appContext
                .getText(R.string.dlg_processing))
			// Removal runs on an io thread, passing true as the second argument when the service
			// is disabled. If no current service remains afterwards, the default service is
			// activated. Exceptions are caught and printed, so the completable still completes and
			// the progress dialog is dismissed.
			disposables.add(CompletableFromAction(Action {
                try {
                    AppComponent2.getInstance().getAuthProvider().remove(service,
                        !service.enabled
                    )
                    if (AppComponent2.getInstance().getServiceRepository().getCurrentService() == null) {
                        AppComponent2.getInstance().getAuthProvider().activateDefaultService()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
				.subscribe {
					if (progressDialog.isShowing) {
						progressDialog.dismiss()
					}

					if (isFinishing) {
						return@subscribe
					}

					// With no services left, the page controller clears this controller's router.
					// Otherwise clearSelection pops back to the list and reloads it.
					if (AppComponent2.getInstance().getServiceRepository().allServices.isEmpty()) {
						selectedService = null
						pageController.clearRouter(router)
					} else {
						clearSelection()
					}
				}
			)
		}

		dialog.setNegativeButton(R.string.btn_no) { dialogInterface, i ->
			if (isFinishing) {
				return@setNegativeButton
			}
			// Declining only closes the dialog.
			dialogInterface.dismiss()
		}
		dialog.show()
	}


	// Event Consumer -----------------------------------------------------------------------------

	override fun accept(services: Any) {
		// Each event, whatever its payload, posts a RefreshAccountsRunnable for this controller to
		// the activity's UI thread. Nothing is posted while finishing or without an activity.
		if (isFinishing) {
			return
		}

		activity?.runOnUiThread(RefreshAccountsRunnable(this))
	}

	/** The navigator opens the accounts tab by class, through a constructor without arguments. */
	constructor() : this(null)
}
