/*
 * Shows the purchase options for one issue as a dialog. It builds rows for a single-issue
 * purchase, the response's products, its in-app products and featured plans, using the
 * GetIssuesResponse passed in args and the PaymentData from PaymentViewModel. onCreateView chooses
 * a layout from the enable_purchase_options flag and observes two LiveData streams: actionState
 * sends purchase events to navigation, alerts or the purchase manager, and issueState hides the
 * spinner and calls renderProducts. Every purchase tap first goes through ensureAccount, which
 * sends unauthorized users to registration and watches ServicePair events to update the response's
 * service. On tablets it also listens to dialogRouter changes and hides its dialog host while a
 * screen it pushed is on top.
 */
package app.purchase

import android.app.AlertDialog
import android.graphics.Point
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bluelinelabs.conductor.Controller
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.evsanor.lnc.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.purchase.BundleProduct
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import app.analytics.DimensionUtils
import app.service.Resource
import app.bus.EventBus
import app.di.AppComponent2
import app.di2.ApplicationBootstrap
import app.di2.AppComponent
import app.dialog.ActionClickListener
import app.dialog.CancelClickListener
import app.dialog.ItemClickListener as ServiceItemClickListener
import io.reactivex.disposables.CompositeDisposable
import app.events.ServicePair
import app.messages.NewspaperHelper as PurchaseFlowHelper
import app.format.Formatters as IssueDateFormatter
import app.newsfeed.BaseController
import app.newsfeed.DialogContract
import app.newsfeed.DialogHostController
import app.newspaper.ReaderActivity
import app.payment.PaymentData
import app.payment.PaymentViewModel
import app.payment.PurchaseFlow
import app.fensator.FensaTorController
import issue.open.IssueOpener as IssueLoaderStub
import app.text.movement.LinkMovementHelper
import marker.Product
import marker.SubscriptionProduct

/**
 * Implements DialogContract so the host can call getDialogSize, and ControllerChangeListener so it
 * can react to transitions on dialogRouter. The class is open, so subclasses can override
 * renderProducts.
 */
open class PaymentOptionsController(bundle: Bundle?)
    : BaseController(bundle), DialogContract, ControllerChangeHandler.ControllerChangeListener {
    /**
     * toolbar, productView and productList are assigned in onCreateView on both layout paths.
     * progressBar is assigned only when enable_purchase_options is true.
     */
    private lateinit var toolbar: Toolbar
    private var titleView: TextView? = null
    private lateinit var productView: ViewGroup
    private lateinit var productList: ViewGroup
    private lateinit var progressBar: ProgressBar

    /**
     * Set by a featured plan's click and read straight after to choose between starting a trial
     * and opening subscription payment.
     */
    private var selectedProduct: Product? = null
    /**
     * Set by ItemClickListener and selectBundle, then passed to payment details as
     * "selected_bundle_product".
     */
    private var selectedBundle: BundleProduct? = null
    /**
     * Holds the EventBus subscriptions that ensureAccount adds. It is disposed in onDestroyView.
     */
    private val disposables = CompositeDisposable()

    @JvmField var issuesResponse: GetIssuesResponse? = null
    /**
     * The most recent FensaTorController started for a trial plan. It is cleared before a new one
     * starts and when the view is destroyed.
     */
    private var purchaseDialog: FensaTorController? = null

    private lateinit var paymentViewModel: PaymentViewModel
    private lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Works only while attached. When a push completes and the new top is a BaseController whose
     * currentController is this one, the host dialog is hidden. When a pop completes from such a
     * controller, the dialog is shown again, so this dialog does not show through screens opened
     * over it.
     */
    override fun onChangeCompleted(
        from: Controller?,
        to: Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: ControllerChangeHandler,
    ) {
        if (!isAttached) return
        if (isPush && to is BaseController) {
            if (to.currentController === this) {
                setDialogVisibility(false)
            }
        } else if (!isPush && from is BaseController) {
            if (from.currentController === this) {
                setDialogVisibility(true)
            }
        }
    }

    /**
     * Nothing to do when a change starts. The interface requires the method, and all the work
     * happens in onChangeCompleted.
     */
    override fun onChangeStarted(
        from: Controller?,
        to: Controller?,
        isPush: Boolean,
        container: ViewGroup,
        handler: ControllerChangeHandler,
    ) {
    }


    /**
     * Leaves outSize unchanged if there is no view. Once products are shown (spinner GONE), height
     * is the toolbar plus the first child of productList plus 20dp. While loading, it is 96dp per
     * in-app product: for example, 3 products give dpToPx(96)*3. With no products the result is 0,
     * so half of availableHeight is used instead. Width always comes from R.dimen.dialog_width.
     */
    override fun getDialogSize(availableHeight: Int, outSize: Point) {
        val view = view ?: return

        if (progressBar.visibility == View.GONE) {
            // +20dp for padding
            outSize.y = toolbar.height + productList.getChildAt(0).height + DimensionUtils.dpToPx(20)
        } else {
            val height = DimensionUtils.dpToPx(96) * (issuesResponse?.iapProducts?.size ?: 0)
            outSize.y = if (height == 0) availableHeight / 2 else height
        }

        outSize.x = view.resources
            .getDimensionPixelOffset(R.dimen.dialog_width)
    }

    /**
     * Only tablets register as a change listener on dialogRouter. On other devices
     * onChangeCompleted is never called.
     */
    override fun onAttach(view: View) {
        super.onAttach(view)
        if (!DimensionUtils.isTablet()) return
        dialogRouter?.apply {
            addChangeListener(this@PaymentOptionsController)
        }
    }

    /**
     * Removes the listener added in onAttach, under the same tablet condition, so the router holds
     * no listener for a detached controller.
     */
    override fun onDetach(view: View) {
        super.onDetach(view)
        if (!DimensionUtils.isTablet()) return
        dialogRouter?.apply { removeChangeListener(this@PaymentOptionsController) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedViewState: Bundle?,
    ): View {
        // ApplicationBootstrap.instance must be set and its component must be an AppComponent,
        // otherwise this line throws.
        viewModelFactory = (ApplicationBootstrap.instance!!.component as AppComponent).viewModelFactory.get()
        // The ViewModel is scoped to this controller's viewModelStore. Because of that, `loaded`
        // survives view recreation and initialize runs only once per store.
        paymentViewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(PaymentViewModel::class.java)
        if (!paymentViewModel.loaded) {
            paymentViewModel.initialize(args, false, true, true, true)
        }
        val rootView: View
        // Null when resources are unavailable. Only an explicit true selects the purchase layout;
        // null or false falls through to the no-payment layout.
        val supportsPurchase = resources?.getBoolean(R.bool.enable_purchase_options)
        if (supportsPurchase == true) {
            rootView = inflater.inflate(R.layout.payment_options, container, false)
            setupToolbar(rootView, getString(R.string.select_product))
            titleView = rootView.findViewById(R.id.product_title)

            // productList and productView are found on both paths because renderProducts,
            // addBundleProducts and getDialogSize all use them.
            productList = (rootView.findViewById<View>(R.id.products_items_view) as ViewGroup)
            productView = (productList.findViewById<View>(R.id.products_view) as ViewGroup)
            val productsParentView = rootView.findViewById<View>(R.id.products_parent_view) as ViewGroup

            progressBar = rootView.findViewById(R.id.products_loading_view)
            // Both branches read the response from the same ARG_GET_ISSUES_RESULT key.
            // isServiceAvailable and hasActiveSubscription depend on it.
            issuesResponse = args.getParcelable(ARG_GET_ISSUES_RESULT)
        } else {
            rootView = inflater.inflate(R.layout.payment_options_nopayment, container, false)
            setupToolbar(rootView, getString(R.string.premium_content))

            productList = rootView.findViewById<View>(R.id.products_items_view) as ViewGroup
            productView = productList.findViewById<View>(R.id.products_view) as ViewGroup
            val productsGroup = rootView.findViewById<View>(R.id.products_view) as ViewGroup
            issuesResponse = args.getParcelable(ARG_GET_ISSUES_RESULT)

            // The no-payment layout offers a nearby-gifts row instead of products. It is shown
            // only when the hotspots feature flag is enabled.
            val hotspotView: View = rootView.findViewById(R.id.product_find_access)
            ProductViewHolder(hotspotView).apply {
                logoView.visibility = View.VISIBLE
                descriptionView.visibility = View.VISIBLE
                titleView.setText(R.string.nearby_gifts)
                descriptionView.setText(R.string.nearby_gifts_description)
                logoView.setImageResource(R.drawable.i_hotspot)
                logoView.setColorFilter(AppComponent2.getInstance().context.resources.getColor(R.color.pressreader_main_green))

                itemView.setOnClickListener(DialogClickListener(this@PaymentOptionsController))

                hotspotView.visibility =
                    if (AppComponent2.getInstance().config.featureFlags.isHotspotsEnable) View.VISIBLE
                    else View.GONE
            }

            val signInView: View = rootView.findViewById(R.id.product_sign_in)
            ProductViewHolder(signInView).apply {
                logoView.visibility = View.VISIBLE
                descriptionView.visibility = View.VISIBLE
                titleView.setText(R.string.sing_in)
                descriptionView.setText(R.string.sing_in_description)
                logoView.setImageResource(R.drawable.ic_user)
                logoView.setColorFilter(AppComponent2.getInstance().context.resources.getColor(R.color.pressreader_main_green))

                itemView.setOnClickListener(LoginClickListener(this@PaymentOptionsController))

                // The sign-in row is hidden when isServiceAvailable returns false.
                signInView.visibility =
                    if (isServiceAvailable()) View.VISIBLE
                    else View.GONE
            }
        }
        // Bound to viewLifecycleOwner, so events stop arriving after the view is destroyed. Each
        // PurchaseEvent subtype maps to one action, and any subtype not listed is ignored.
        paymentViewModel.actionState.observe(
            viewLifecycleOwner,
            Observer { event ->
                when (event) {
                    is PurchaseFlow.PurchaseEvent.Finish -> {
                        finish(event.code, null)
                    }

                    is PurchaseFlow.PurchaseEvent.OpenPaymentConfirmation -> {
                        PurchaseFlowHelper.showScreen(event, dialogRouter)
                    }

                    is PurchaseFlow.PurchaseEvent.OpenScreen -> {
                        // Only the register, authorize and confirmation screens are handled. Any
                        // other screen value does nothing.
                        when (event.screen) {
                            PurchaseFlow.PurchaseEvent.AccountScreen.RegisterAccount -> {
                                AppComponent2.getInstance().navigationController
                                    .showRegistration(dialogRouter, event.args, event.requestCode)
                            }

                            PurchaseFlow.PurchaseEvent.AccountScreen.AuthorizeAccount -> {
                                AppComponent2.getInstance().navigationController
                                    .showAuthorization(dialogRouter, event.args, event.requestCode)
                            }

                            PurchaseFlow.PurchaseEvent.AccountScreen.Confirmation -> {
                                AppComponent2.getInstance().navigationController
                                    .showConfirmation(dialogRouter, event.args, event.requestCode)
                            }

                            else -> {
                            }
                        }
                    }

                    is PurchaseFlow.PurchaseEvent.OpenAvailableNewspaper -> {
                        // Both newspaper events need activityAsBase and are skipped silently when
                        // it is null.
                        activityAsBase?.let { PurchaseFlowHelper.openNewspaper(event, it) }
                    }

                    is PurchaseFlow.PurchaseEvent.DownloadAvailableNewspaper -> {
                        activityAsBase?.let { PurchaseFlowHelper.downloadNewspaper(event, it) }
                    }

                    is PurchaseFlow.PurchaseEvent.StartOrder -> {
                        // Reuses the lazily created purchase manager, so repeated StartOrder
                        // events share one instance. The finish callback is set before the order
                        // data is filled in.
                        val newPurchaseManager = getPurchaseManager()
                        newPurchaseManager.finishCallback = PurchaseStepListener(event)
                        PurchaseFlowHelper.fillOrderData(event, newPurchaseManager)
                    }

                    is PurchaseFlow.PurchaseEvent.SelectService -> {
                        // No alert is built once the controller is finishing. requireActivity
                        // throws if there is no activity.
                        if (!isFinishing) {
                            val activity = requireActivity()
                            val allServices = event.allServices.orEmpty()
                            val callback = ServiceCallback(event)
                            // Lists the services the user can choose from
                            val serviceNames = arrayOfNulls<String>(allServices.size)
                            allServices.forEachIndexed { index, service ->
                                serviceNames[index] = service.displayName
                            }
                            val themedContext = ContextThemeWrapper(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                            val builder = AlertDialog.Builder(themedContext)
                            builder.setTitle(R.string.authorization_select_service)
                                .setItems(serviceNames, ServiceItemClickListener(callback, allServices))
                            builder.create().show()
                        }
                    }

                    is PurchaseFlow.PurchaseEvent.ShowNetworkError -> {
                        if (!isFinishing) {
                            val activity = requireActivity()
                            // Retry calls ActionLambda with the event, and cancel calls
                            // FinishLambda with this controller.
                            val ok = ActionLambda(event)
                            val cancel = FinishLambda(this@PaymentOptionsController)
                            AlertDialog.Builder(activity)
                                .setTitle(R.string.error_dialog_title)
                                .setMessage(R.string.error_contacting_server)
                                .setPositiveButton(R.string.btn_retry, ActionClickListener(ok))
                                .setNegativeButton(R.string.btn_cancel, CancelClickListener(cancel))
                                .show()
                        }
                    }
                    else -> {
                    }
                }
            },
        )
        // A resource whose value is null (or not PaymentData) is ignored, so the spinner stays up.
        // Once data arrives the spinner goes GONE, which also switches getDialogSize to its
        // measured branch.
        paymentViewModel.issueState.observe(
            viewLifecycleOwner,
            Observer<Resource<*>> { resource ->
                (resource.value as PaymentData?)
                    ?.let { paymentData: PaymentData ->
                        progressBar.visibility = View.GONE
                        productList.visibility = View.VISIBLE
                        renderProducts(paymentData)
                    }
            },
        )
        // Asks the host to remeasure now that the layout exists. renderProducts does the same
        // after it adds rows.
        PurchaseFlowHelper.refreshDialogLayout(this)
        return rootView
    }

    /**
     * Assigns toolbar, which getDialogSize reads, and sets the dialog title. The close icon is
     * optional in the layout; when present it closes this controller.
     */
    private fun setupToolbar(rootView: View, title: String?) {
        toolbar = rootView.findViewById(R.id.toolbar)
        (rootView.findViewById<View>(R.id.dialog_title) as TextView).text = title
        (toolbar.findViewById<View>(R.id.dialog_close) as ImageView?)
            ?.apply {
                setImageResource(R.drawable.ic_close)
                setOnClickListener(
                    object : View.OnClickListener {
                        override fun onClick(v: View) {
                            finish()
                        }
                    },
                )
            }
    }

    /**
     * Requires a view. productView is emptied first, so each issueState emission rebuilds the rows
     * instead of adding to them. The order is: single-issue row, response products, in-app
     * products, featured plans. After that come the fixed rows (compare, find access, footer,
     * sign-in), and finally a layout refresh.
     */
    open fun renderProducts(paymentData: PaymentData) {
        val root = view!!

        titleView?.text = issuesResponse?.getTitle()

        productView.removeAllViews()

        addSinglePurchaseOption(root)

        val productsList = issuesResponse?.products
        // A null or empty product list adds no rows.
        if (productsList?.isNotEmpty() == true) {
            for (product in productsList) {
                val layout = LayoutInflater.from(productView.context)
                    .inflate(R.layout.payment_product_info, productView, false)

                ProductViewHolder(layout).apply {
                    // Applies a top margin of 10 times the density in pixels; for example, density
                    // 2.0 gives 20px.
                    val params = this.root.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(0, (10 * DimensionUtils.density).toInt(), 0, 0)

                    titleView.text = product.title
                    priceView.text = product.formattedPrice
                    priceView.visibility = View.VISIBLE

                    // The auto-renew note is shown only for auto-renewable products. Other
                    // products keep the layout's default description state.
                    if (product.isAutoRenewable) {
                        descriptionView.setText(R.string.auto_renewed)
                        descriptionView.visibility = View.VISIBLE
                    }

                    // Each product is passed as the BundleProduct that ItemClickListener stores in
                    // selectedBundle.
                    itemView.setOnClickListener(ItemClickListener(product))

                    productView.addView(this.root)
                }
            }
        }

        addBundleProducts()
        addFeaturedProducts(paymentData, root)

        val compareView = root.findViewById<View>(R.id.product_compare_pans)
        ProductViewHolder(compareView).apply {
            titleView.setText(R.string.product_compare)
            itemView.setOnClickListener {
                if (dialogRouter != null) {
                    AppComponent2.getInstance().navigationController
                    // No subscription list is available here, so the comparison cannot be opened
                    throw NullPointerException("null cannot be cast to non-null type kotlin.collections.ArrayList<com.evsanor.pressreader.android.registration.Subscription?> /* = java.util.ArrayList<com.evsanor.pressreader.android.registration.Subscription?> */")
                }
            }
        }

        // Opens hotspots on mainRouter, not dialogRouter, then closes this dialog.
        val findAccessView: View = root.findViewById(R.id.product_find_access)
        ProductViewHolder(findAccessView).apply {
            logoView.visibility = View.VISIBLE
            titleView.setText(R.string.product_find_access)
            logoView.setImageResource(R.drawable.i_hotspot)
            logoView.setColorFilter(AppComponent2.getInstance().context.resources.getColor(R.color.pressreader_main_green))
            itemView.setOnClickListener {
                AppComponent2.getInstance().navigationController.showHotspots(mainRouter, null)
                finish()
            }
        }

        val footerView = root.findViewById<TextView>(R.id.product_footer)
        // The footer string is HTML. Its underlines are removed and LinkMovementMethod makes its
        // links tappable, coloured with the main green.
        val spannable = Html.fromHtml(AppComponent2.getInstance().context.getString(R.string.product_footer)) as Spannable
        URLSpanNoUnderline.removeUnderlines(spannable)
        footerView.text = spannable
        footerView.movementMethod = LinkMovementMethod.getInstance()
        footerView.setLinkTextColor(AppComponent2.getInstance().context.resources.getColorStateList(R.color.pressreader_main_green))

        // The whole find-access block follows the hotspots feature flag, just as the no-payment
        // layout's nearby-gifts row does.
        root.findViewById<View>(R.id.product_find_access_layout).visibility =
            if (AppComponent2.getInstance().config.featureFlags.isHotspotsEnable) View.VISIBLE
            else View.GONE

        setupSignIn(root)
        PurchaseFlowHelper.refreshDialogLayout(this)
    }

    /**
     * The container is hidden when the service is not available. The link's URL is ignored: any
     * tap opens authorization on dialogRouter with ARG_RETURN_TO_PAYMENT set and request code
     * 2002, and does nothing if dialogRouter is null.
     */
    fun setupSignIn(rootView: View) {
        val signInView = rootView.findViewById<View>(R.id.product_sign_in_container)
        signInView.visibility = if (isServiceAvailable()) View.VISIBLE else View.GONE

        val signInText = rootView.findViewById<TextView>(R.id.product_sign_in)
        val spannable = Html.fromHtml(AppComponent2.getInstance().context.getString(R.string.sign_in_now)) as Spannable
        URLSpanNoUnderline.removeUnderlines(spannable)
        signInText.text = spannable
        signInText.movementMethod = LinkMovementHelper.create(
            object : LinkMovementHelper.LinkClickListener {
                override fun onLinkClick(url: String) {
                    dialogRouter?.apply {
                        val data = Bundle().apply { putBoolean(ARG_RETURN_TO_PAYMENT, true) }
                        AppComponent2.getInstance().navigationController.showAuthorization(this, data, 2002)
                    }
                }
            },
        )

        signInText.setLinkTextColor(AppComponent2.getInstance().context.resources.getColorStateList(R.color.pressreader_main_green))
    }

    /**
     * The single-issue row is a fixed view in the root, not a child of productView. Its
     * description is the formatted issue date, or empty text when the date or response is null.
     */
    private fun addSinglePurchaseOption(rootView: View) {
        val singlePurchaseView = rootView.findViewById<View>(R.id.product_pay_as_you_go)
        ProductViewHolder(singlePurchaseView).apply {
            titleView.setText(R.string.product_single_issue)
            descriptionView.text = issuesResponse?.getIssueDate()?.let { date ->
                IssueDateFormatter.format(date)
            }
            priceView.text = issuesResponse?.getPrice()
            priceView.visibility = View.VISIBLE
            descriptionView.visibility = View.VISIBLE
            // Opens payment details (request code 2000) only when ensureAccount reports an
            // authorized service. Otherwise the user is sent to registration first.
            itemView.setOnClickListener {
                if (ensureAccount()) {
                    val data = Bundle()
                    data.putParcelable("get_issues_response", issuesResponse)
                    data.putParcelable("billing_info", null)
                    AppComponent2.getInstance().navigationController.showPaymentDetails(dialogRouter, data, 2000)
                }
            }
        }
    }

    /**
     * Adds one row per in-app product to productView, after the response's products. A null or
     * empty list adds nothing.
     */
    fun addBundleProducts() {
        val iapProducts = issuesResponse?.iapProducts
        if (iapProducts?.isNotEmpty() == true) {
            for (product: IapProduct in iapProducts) {
                val layout = LayoutInflater.from(productView.context)
                    .inflate(R.layout.payment_product_info, productView, false)

                ProductViewHolder(layout).apply {
                    val params = root.layoutParams as LinearLayout.LayoutParams
                    params.setMargins(0, (10 * DimensionUtils.density).toInt(), 0, 0)

                    titleView.setText(R.string.product_buy_with_play)
                    descriptionView.text = product.title
                    priceView.text = product.price
                    descriptionView.visibility = View.VISIBLE
                    logoView.visibility = View.VISIBLE
                    priceView.visibility = View.VISIBLE

                    itemView.setOnClickListener(
                        object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Any exception from starting the purchase is printed and
                                // swallowed, so a failing tap does not crash the dialog.
                                try {
                                    paymentViewModel.purchaseProduct(requireActivity(), product, false)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        },
                    )

                    productView.addView(root)
                }
            }
        }
    }

    /**
     * Does nothing if the layout has no featured_products container. The container is cleared
     * first so re-renders do not duplicate plans. Rows are inflated against productView but added
     * to the container with new params.
     */
    private fun addFeaturedProducts(paymentData: PaymentData, rootView: View) {
        val featured = rootView.findViewById<ViewGroup>(R.id.featured_products)
        if (featured != null) {
            featured.removeAllViews()
            for (plan in paymentData.paymentPlans) {
                val layout = LayoutInflater.from(productView.context)
                    .inflate(R.layout.payment_product_info, productView, false)

                // Records the plan, then continues only for an authorized account. A plan with a
                // trial starts a new FensaTorController and drops any earlier one; any other plan
                // opens subscription payment.
                val clickListener: View.OnClickListener = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        selectedProduct = plan
                        if (ensureAccount()) {
                            // The let block returns the non-null controller from apply, so the run
                            // branch is taken only when the plan has no trial.
                            selectedProduct?.takeIf { it.hasTrial() }?.let {
                                purchaseDialog?.apply {
                                    disposables.dispose()
                                    purchaseDialog = null
                                }

                                FensaTorController(activity).apply {
                                    purchaseSubscription = OrderRunnable(this@PaymentOptionsController)
                                    startTrial()
                                    purchaseDialog = this
                                }
                            } ?: run {
                                // This is null when the plan is not a SubscriptionProduct, and it
                                // is passed on as is.
                                val subscription =
                                    (selectedProduct as? SubscriptionProduct)?.subscription
                                AppComponent2.getInstance().navigationController.showSubscriptionPayment(
                                    dialogRouter,
                                    subscription,
                                    null,
                                    issuesResponse?.service,
                                    false,
                                    2000,
                                )
                            }
                        }
                    }
                }

                ProductViewHolder(layout).apply {
                    titleView.text = plan.title
                    descriptionView.setText(R.string.product_unlimited_issues)
                    priceView.text = plan.price
                    descriptionView.visibility = View.VISIBLE
                    priceView.visibility = View.VISIBLE

                    // A trial plan shows two template texts filled by applyTemplate in place of
                    // its price. Its subscribe button shares the row's click listener.
                    if (plan.hasTrial()) {
                        val trialDescription = plan.applyTemplate(
                            layout.resources.getString(
                                R.string.pressreader_7day_trial_2018_list_description,
                            ),
                        )
                        layout.findViewById<TextView>(R.id.promo_description).apply {
                            text = trialDescription
                            visibility = View.VISIBLE
                        }
                        val trialDescriptionDate = plan.applyTemplate(
                            layout.resources.getString(
                                R.string.pressreader_7day_trial_2018_list_description_date_price,
                            ),
                        )
                        layout.findViewById<TextView>(R.id.promo_description_date_price).apply {
                            text = trialDescriptionDate
                            visibility = View.VISIBLE
                        }
                        priceView.visibility = View.GONE
                        layout.findViewById<View>(R.id.promo_subscribe).apply {
                            visibility = View.VISIBLE
                            setOnClickListener(clickListener)
                        }
                    }

                    itemView.setOnClickListener(clickListener)
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                    )
                    // Each featured row is full width with a 10dp gap below it.
                    params.bottomMargin = DimensionUtils.dpToPx(10)
                    featured.addView(layout, params)
                }
            }
        }
    }

    /**
     * @return true if user is authorized, false otherwise
     */
    private fun ensureAccount(): Boolean {
        // When unauthorized, registration opens with the return flag and the current response
        // (request code 2002). A ServicePair listener is then added: it accepts any event if the
        // response has no service, otherwise only events with the same serviceId, and stores the
        // event's service on the response. It returns false, so the caller stops and the user must
        // tap again.
        if (!hasActiveSubscription()) {
            val args = Bundle()
            args.putBoolean(ARG_RETURN_TO_PAYMENT, true)
            args.putParcelable(ARG_GET_ISSUES_RESULT, issuesResponse)
            AppComponent2.getInstance().navigationController.showRegistration(dialogRouter, args, 2002)
            disposables.add(
                EventBus.INSTANCE.listen(ServicePair::class.java)
                    .filter { e ->
                        issuesResponse?.service == null ||
                            e.first.serviceId == issuesResponse?.service?.serviceId
                    }
                    .subscribe { service ->
                        issuesResponse?.service = service.first
                    },
            )
            return false
        }
        return true
    }

    /**
     * Prefers the repository's copy of the service with the same id and falls back to the
     * response's own service. When neither exists, the result is false.
     */
    private fun hasActiveSubscription(): Boolean {
        val accountServices = AppComponent2.getInstance().serviceRepository
        val serviceId = issuesResponse?.service?.serviceId
        val service = accountServices.findServiceById(serviceId)
        val authorized = if (service != null) service.isAuthorized() else issuesResponse?.service?.isAuthorized()
        return authorized ?: false
    }

    /**
     * Falls back to the ViewModel's response when none came from args. A service missing from the
     * repository counts as available (true); otherwise the result is its isDeviceAccount value.
     */
    private fun isServiceAvailable(): Boolean {
        val accountServices = AppComponent2.getInstance().serviceRepository
        val serviceId = (issuesResponse ?: paymentViewModel.getIssueResponse()).service?.serviceId
        val service = accountServices.findServiceById(serviceId)
        return service?.isDeviceAccount ?: true
    }

    /**
     * Disposes the trial controller's subscriptions and this controller's own. It releases the
     * purchase manager only if a StartOrder event created one.
     */
    override fun onDestroyView(view: View) {
        super.onDestroyView(view)
        purchaseDialog?.apply {
            disposables.dispose()
            purchaseDialog = null
        }
        disposables.dispose()
        if (purchaseManager != null) {
            purchaseManager!!.release()
        }
    }

    /**
     * INVISIBLE hides the dialog content but keeps its space in the layout. This has no effect
     * unless the parent is a DialogHostController.
     */
    private fun setDialogVisibility(isVisible: Boolean) {
        val controller = parentController
        if (controller is DialogHostController) {
            controller.dialogContent.visibility =
                if (isVisible) View.VISIBLE
                else View.INVISIBLE
        }
    }

    /**
     * Created on first use by getPurchaseManager and released in onDestroyView.
     */
    private var purchaseManager: IssueLoaderStub? = null

    /**
     * Built once from the current activity. The cast throws if the activity is non-null but not a
     * ReaderActivity.
     */
    fun getPurchaseManager(): IssueLoaderStub {
        if (purchaseManager == null) {
            purchaseManager = AppComponent2.getInstance().createPresenterComponent(activity as ReaderActivity?)
        }
        return purchaseManager!!
    }

    /**
     * Wraps one product row by looking up its title, description, price and logo views. In this
     * code it is used only for those lookups, not inside an adapter.
     */
    class ProductViewHolder : RecyclerView.ViewHolder {
        val titleView: TextView
        val descriptionView: TextView
        val priceView: TextView
        val logoView: ImageView
        var root: View

        constructor(root: View) : super(root) {
            this.root = root
            titleView = root.findViewById(R.id.product_title)
            descriptionView = root.findViewById(R.id.product_description)
            priceView = root.findViewById(R.id.product_price)
            logoView = root.findViewById(R.id.product_logo)
        }
    }

    /**
     * Stores the product as selectedBundle. If ensureAccount succeeds, it opens payment details
     * with the bundle, the issues response and null billing info (request code 2000).
     */
    private inner class ItemClickListener internal constructor(
        private val bundle: BundleProduct?,
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            selectedBundle = bundle
            if (ensureAccount()) {
                val data = Bundle()
                data.putParcelable("selected_bundle_product", selectedBundle)
                data.putParcelable("get_issues_response", issuesResponse)
                data.putParcelable("billing_info", null)
                AppComponent2.getInstance().navigationController.showPaymentDetails(dialogRouter, data, 2000)
            }
        }
    }

    companion object {
        /**
         * These argument keys are shared with the screens this controller opens, which receive
         * ARG_RETURN_TO_PAYMENT and ARG_GET_ISSUES_RESULT.
         */
        const val ARG_GET_ISSUES_RESULT = "get_issues_result"
        const val ARG_RETURN_TO_PAYMENT = "return_to_payment"

        /** Java form of a bundle row's tap (BundleBuyListener): the same as ItemClickListener's. */
        @JvmStatic
        fun selectBundle(controller: PaymentOptionsController, bundle: BundleProduct) {
            controller.selectedBundle = bundle
            if (controller.ensureAccount()) {
                val data = Bundle()
                data.putParcelable("selected_bundle_product", controller.selectedBundle)
                data.putParcelable("get_issues_response", controller.issuesResponse)
                data.putParcelable("billing_info", null)
                AppComponent2.getInstance().navigationController.showPaymentDetails(controller.dialogRouter, data, 2000)
            }
        }
    }
}
