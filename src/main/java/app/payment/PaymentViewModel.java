/*
 * Runs the purchase screen for one issue response: it loads payment plans, premium and trial data
 * and user billing data, publishes them through LiveData states, starts billing flows, and turns
 * billing results into one-shot screen events on actionState. initialize must be called first. It
 * installs the purchase listener on the shared billing manager, restores the saved response and
 * content type, starts loadIssues and subscribes to bus events. purchaseContext is set by
 * showBundleOptions and purchaseProduct, and it later picks the follow-up event in loadIssues and
 * the dialog type in showPremiumConfirmation. Finished account screens come back through
 * onActivityResult, which leads to authorizeService and a reload.
 */
package app.payment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.Purchase;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Period;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.registration.RegistrationFieldIds;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import accounts.AccountServices;
import app.analytics2.AnalyticsTracker;
import app.analytics2.CompositeAnalyticsTracker;
import kotlin.jvm.internal.Intrinsics;
import app.events.BundlePurchased;
import app.api.TrialEligibilityRepository;
import app.catalog5.ServiceProvider;
import com.android.billingclient.api.BillingClient;
import util.DateFormats;
import kotlin.collections.EmptyList;
import kotlin.collections.CollectionsKt;
import app.settings2.AppConfig;
import io.reactivex.functions.Consumer;
import app.di.AppComponent2;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import app.bus.EventBus;
import io.reactivex.internal.operators.observable.ObservableFilter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import inapp.ReplicaProvider;
import io.reactivex.internal.functions.Functions;
import kotlin.jvm.internal.Lambda;
import app.service.MutableRef;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import premium.PremiumProductInfo;
import marker.Product;
import app.messages.NewspaperHelper;
import app.messages.ViewHelpers;
import app.events.ServicePair;
import purchase.BillingSetupListener;
import purchase.IdleStatePredicate;
import purchase.PurchaseManager;
import purchase.StopSignalConsumer;
import purchase.TruePredicate;
import io.reactivex.Observable;
import io.reactivex.Single;
import app.account2.IssueRepository;
import app.account2.ProfileRepository;
import app.account2.SubscriptionRepository;
import app.response.DqError;
import app.response.DqResponse;
import app.response.DqResult;
import app.response.DqSuccess;
import io.reactivex.schedulers.Schedulers;
import app.service.ErrorResult;
import app.service.ModelBase;
import app.service.NoAction;
import service.PurchaseEvents;
import app.service.Resource;
import app.service.SingleLiveEvent;
import app.service.SubscriptionState;
import app.service.Success;
import io.reactivex.internal.operators.single.SingleJust;
import kotlin.Unit;
import dom.XmlNode;

/**
 * The screen observes getEvents and getLoading, which return actionState and loadingState. The
 * view model owns disposables, and every Rx subscription made here except the one in
 * refreshPurchases is added to it.
 */
public final class PaymentViewModel extends ViewModel implements PurchaseFlow {

    /**
     * onActivityResult reacts to this code with RESULT_OK by showing the premium confirmation. The
     * OpenPaymentConfirmation events built below pass the same number, 2000, as a literal.
     */
    private static final int PREMIUM_CONFIRMATION_REQUEST_CODE = 2000;
    /**
     * Every account screen opened here uses this code. A RESULT_OK with it makes onActivityResult
     * pick a service and call authorizeService.
     */
    private static final int ACCOUNT_REQUEST_CODE = 2002;
    /**
     * The GetIssuesResponse parcelable is stored under this key, both in the arguments of account
     * screens and in the saved bundle that initialize reads back.
     */
    private static final String GET_ISSUES_RESULT_KEY = "get_issues_result";
    /**
     * This key and the next four are written only by showPremiumConfirmation, into the arguments
     * of the Confirmation screen.
     */
    private static final String NEWSPAPER_INFO_KEY = "NEWSPAPER_INFO";
    private static final String INCLUDE_SUPPLEMENTS_KEY = "INCLUDE_SUPPLEMENTS";
    private static final String SKIP_DOWNLOAD_KEY = "SKIP_DOWNLOAD";
    private static final String PREMIUM_CONFIRMATION_DIALOG_TYPE_KEY = "PremiumConfirmationViewControllerType";
    private static final String ISSUE_SCHEDULE_KEY = "ISSUE_SCHEDULE_KEY";
    /**
     * initialize reads these three keys from its saved bundle: the ordinal of the content type,
     * the premium confirmation flag and the issue schedule.
     */
    private static final String PAYMENT_VIEW_MODEL_CONTENT_TYPE_KEY = "PaymentViewModelContentTypeKey";
    private static final String PAYMENT_VIEW_MODEL_PREMIUM_CONFIRMATION_KEY = "PaymentViewModelPremiumConfirmationKey";
    private static final String PAYMENT_VIEW_MODEL_ISSUE_SCHEDULE_KEY = "PaymentViewModelIssueScheduleKey";

    public final Context context;
    public final IssueRepository issueRepository;
    public final SubscriptionRepository subscriptionsRepository;
    public final ProfileRepository userProfileRepository;
    public final PurchaseManager billingService;
    public final TrialEligibilityRepository trialEligibilityService;
    public final AppConfig appConfiguration;
    public final ReplicaProvider inAppDataSource;
    /**
     * refreshPurchases clears this container, which also cancels the bus listeners that initialize
     * added. onCleared disposes it for good.
     */
    public final CompositeDisposable disposables;

    /**
     * initialize sets this to Idle, a successful load sets it to Success with the PaymentData, and
     * a failed load sets it to an error state. getIssueResponse and getCatalogBundle look here
     * first for the response.
     */
    public androidx.lifecycle.MutableLiveData<Resource<PaymentData>> issueState;
    public final androidx.lifecycle.MutableLiveData<PurchaseStep> contentTypeState;
    public final androidx.lifecycle.MutableLiveData<Boolean> loadingState;
    /**
     * This holds a SingleLiveEvent, created in the constructor, so each PurchaseEvent is delivered
     * to the screen once. Events are set from the main thread or posted from callbacks.
     */
    public final androidx.lifecycle.MutableLiveData<PurchaseEvent> actionState;
    public final androidx.lifecycle.MutableLiveData<Bitmap> coverState;
    public final androidx.lifecycle.MutableLiveData<Boolean> showBannerState;
    public final androidx.lifecycle.MutableLiveData<Boolean> issueDetailsState;
    /**
     * processPurchase resets this to NoAction before it submits a purchase to the server, then
     * sets it to Success or ErrorResult from the server's receipt.
     */
    public final androidx.lifecycle.MutableLiveData<ModelBase> purchaseState;
    public final LiveData<ModelBase> purchaseStateLiveData;

    /**
     * Each successful load copies its forceRefresh flag here. When the flag is true, the success
     * handler goes on to the follow-up step chosen by purchaseContext. initialize loads with false
     * and authorizeService with true.
     */
    public boolean _refreshed;
    /**
     * showBundleOptions uses this flag to choose between the AuthorizeAccount screen (true) and
     * the RegisterAccount screen (false) for a user who has not registered.
     */
    public boolean _accountAuthorized;
    /**
     * When this is false, showPremiumConfirmation skips the Confirmation screen and goes straight
     * to notifyPaymentSuccess.
     */
    public boolean _premiumConfirmation;

    /**
     * Restored from its saved ordinal by initialize. The load handler changes it to SingleIssue
     * when there are no plans. Reading it before initialize throws
     * UninitializedPropertyAccessException.
     */
    public PurchaseStep expectedContentType;
    /**
     * Null until initialize runs. initialize always stores a non-null response here, and
     * getIssueResponse falls back to this field when issueState holds no response.
     */
    public GetIssuesResponse getIssuesResponse;
    public Bundle catalogBundle;
    /**
     * Only the trial branch of authorizeService reads this flag. Together with hasIssueDetails it
     * allows processPurchase(null, null, true) to run on its own.
     */
    public boolean autoPurchaseEnabled;
    public BillingInfoUiData billingInfo;
    public NewspaperBundleInfo issueCidPurchaseInfo;
    public Period issueSchedule;
    public final CompositeAnalyticsTracker purchaseRepository;
    /**
     * The values set here are 2 for a subscription, 5 for a paid product, 8 for a free product, 6
     * for a bundle without issue info and 7 for a bundle with issue info. It starts at 0.
     */
    public int purchaseContext;
    public boolean showAccountError;
    /**
     * When false, loadIssues replaces the subscriptions request with an empty list and suppresses
     * the Finish(0) event that would otherwise follow an empty plan list.
     */
    public boolean allowPurchase;
    public boolean loaded;

    /**
     * Sends a purchase outcome to one of two endpoints. true goes to notifyPaymentSuccess. false
     * goes to showPremiumConfirmation, which itself falls back to notifyPaymentSuccess when
     * _premiumConfirmation is off. It is static so that the local handler classes can call it.
     */
    public static final void dispatchPurchaseResult(PaymentViewModel viewModel, boolean paymentSuccess) {
        if (paymentSuccess) {
            viewModel.notifyPaymentSuccess();
        } else {
            viewModel.showPremiumConfirmation();
        }
    }

    /**
     * Keeps the bundle and the issue info for later events, then either starts billing directly
     * for a bundle that has an IAP product, or routes through account registration or payment
     * options.
     */
    @Override
    public void showBundleOptions(Activity activity, Bundle purchaseData, NewspaperBundleInfo issueCidPurchaseInfo) {
        this.catalogBundle = purchaseData;
        this.issueCidPurchaseInfo = issueCidPurchaseInfo;
        // For example, a non-null issueCidPurchaseInfo gives 7 and a null one gives 6.
        // showPremiumConfirmation treats 7 specially.
        purchaseContext = issueCidPurchaseInfo != null ? 7 : 6;
        IapProduct product = purchaseData.getIapProduct();
        if (product != null) {
            // purchaseProduct overwrites purchaseContext with 5 or 8, because isSubscription is
            // false here, so the 6 or 7 set above holds only on the non-IAP path.
            purchaseProduct(activity, product, false);
        } else {
            // The account manager's copy of the service with the same name is preferred, because
            // its isRegisteredUser reflects the current account. The response's own service is
            // used only when no match is found.
            Service matchedService = AccountServices.getAccountManager("ServiceLocator.getInstance()")
                    .findServiceByKey(getIssueResponse().service.getName());
            Service service = matchedService != null ? matchedService : getIssueResponse().service;
            boolean authorized = service.isRegisteredUser();
            // The account screen receives the current response and a return flag. Its result comes
            // back through onActivityResult with ACCOUNT_REQUEST_CODE.
            if (!authorized) {
                android.os.Bundle args = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("return_to_payment", true));
                args.putParcelable(GET_ISSUES_RESULT_KEY, getIssueResponse());
                PurchaseEvent.AccountScreen screen = _accountAuthorized
                        ? PurchaseEvent.AccountScreen.AuthorizeAccount
                        : PurchaseEvent.AccountScreen.RegisterAccount;
                actionState.postValue(new PurchaseEvent.OpenScreen(screen, args, ACCOUNT_REQUEST_CODE));
            }
            if (authorized) {
                // A registered user goes straight to payment options. That event carries
                // catalogBundle and issueCidPurchaseInfo, which were set above.
                openPaymentOptions();
            }
        }
    }

    /**
     * Starts the billing flow and then records an add-to-cart analytics event. The purchase result
     * arrives later, asynchronously, through the purchaseUpdateListener installed in initialize,
     * which calls processPurchase.
     */
    @Override
    public void purchaseProduct(Activity activity, IapProduct product, boolean isSubscription) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // For example, isSubscription true gives 2 whatever isFree is. A non-subscription free
        // product gives 8, and any other product gives 5.
        purchaseContext = isSubscription ? 2 : (product.isFree ? 8 : 5);
        try {
            // An exception thrown here is only printed, so the analytics event below is still
            // recorded.
            billingService.launchBillingFlow(activity, product);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The product is checked against GetIssuesResponse, Product and BundleProduct in that
        // order, and the first match supplies the fields. Each item has quantity 1 and uses the
        // same price for the unit and the total.
        AnalyticsTracker.PurchaseItem purchaseItem;
        if ((Object) product instanceof GetIssuesResponse) {
            GetIssuesResponse response = (GetIssuesResponse) (Object) product;
            String currency = "";
            // A failing lookup leaves the currency as "". A missing attribute gives null, which
            // requireNonNullElse turns into "" below.
            try {
                currency = response.attributes.get("price-currency");
            } catch (Exception e) {
            }
            // An issue response counts as a single copy. A null cid or a null title becomes "",
            // and the price string is parsed through DateFormats.parsePrice.
            purchaseItem = new AnalyticsTracker.PurchaseItem(
                    Objects.requireNonNullElse(response.getIssueCid(), ""),
                    Objects.requireNonNullElse(response.getTitle(), ""),
                    AnalyticsTracker.PurchaseType.SingleCopy,
                    DateFormats.parsePrice(response.getPrice()),
                    Objects.requireNonNullElse(currency, ""),
                    1,
                    DateFormats.parsePrice(response.getPrice()),
                    false
            );
        } else if ((Object) product instanceof Product) {
            Product productInfo = (Product) (Object) product;
            // Only this branch passes true as the last argument, and it always records the item as
            // a Subscription.
            purchaseItem = new AnalyticsTracker.PurchaseItem(
                    productInfo.productId,
                    productInfo.title,
                    AnalyticsTracker.PurchaseType.Subscription,
                    productInfo.priceValue,
                    productInfo.currency,
                    1,
                    productInfo.priceValue,
                    true
            );
        } else if ((Object) product instanceof BundleProduct) {
            BundleProduct bundle = (BundleProduct) (Object) product;
            // The numeric bundle id is turned into a string, and the bundle's own isSubscription
            // flag picks the purchase type.
            purchaseItem = new AnalyticsTracker.PurchaseItem(
                    String.valueOf(bundle.id),
                    Objects.requireNonNullElse(bundle.title, ""),
                    bundle.isSubscription
                            ? AnalyticsTracker.PurchaseType.Subscription
                            : AnalyticsTracker.PurchaseType.SingleCopy,
                    bundle.getPrice(),
                    Objects.requireNonNullElse(bundle.getCurrency(), ""),
                    1,
                    bundle.getPrice(),
                    false
            );
        } else {
            // Any other IapProduct is described by its sku, title, price and currency, with null
            // strings replaced by "".
            purchaseItem = new AnalyticsTracker.PurchaseItem(
                    Objects.requireNonNullElse(product.sku, ""),
                    Objects.requireNonNullElse(product.title, ""),
                    product.isSubscription
                            ? AnalyticsTracker.PurchaseType.Subscription
                            : AnalyticsTracker.PurchaseType.SingleCopy,
                    product.priceValue,
                    Objects.requireNonNullElse(product.currency, ""),
                    1,
                    product.priceValue,
                    false
            );
        }

        // getCatalogBundle returns null unless the loaded state holds a response with an issue
        // cid.
        purchaseRepository.trackAddToCart(purchaseItem, getCatalogBundle());
    }

    /**
     * Clears all tracked subscriptions and then ends the billing connection, either at once or
     * once pending consume and acknowledge work stops.
     */
    public void refreshPurchases() {
        disposables.clear();
        PurchaseManager service = this.billingService;
        Boolean consumeRunning = service.consumeRunning.getValue();
        Boolean running = Boolean.TRUE;
        // Comparing with TRUE counts a flag that has no value yet as not running. For example,
        // null and false end the connection at once, but one TRUE takes the waiting branch.
        if (!Intrinsics.areEqual(consumeRunning, running)
                && !Intrinsics.areEqual((Boolean) service.acknowledgementRunning.getValue(), running)) {
            service.billingClient.endConnection();
        } else {
            // Waits until no consume or acknowledge operation is running
            MutableRef ref = new MutableRef<>();
            ref.value = null;
            Observable combined = Observable.combineLatest(service.consumeRunning, service.acknowledgementRunning,
                    IdleStatePredicate.INSTANCE);
            // This subscription is not added to disposables. The ref lets StopSignalConsumer reach
            // the Disposable, which is stored only after subscribe returns.
            ref.value = new ObservableFilter<>(combined, TruePredicate.INSTANCE)
                    .subscribe(
                            new StopSignalConsumer<>(service, ref),
                            Functions.ON_ERROR_MISSING,
                            Functions.EMPTY_ACTION,
                            Functions.emptyConsumer()
                    );
        }
    }

    @Override
    public void onCleared() {
        // After dispose, CompositeDisposable disposes any later add right away, so a callback that
        // arrives late cannot leave a live subscription behind.
        disposables.dispose();
        super.onCleared();
    }

    /**
     * Returns true when no account matches the response's service name, or when the matching
     * account is a device account. initialize shows the banner only when this is false.
     */
    public boolean canSelectService() {
        Service service = AccountServices.getAccountManager("ServiceLocator.getInstance()")
                .findServiceByKey(getIssueResponse().service.getName());
        return service == null || service.isDeviceAccount();
    }

    /**
     * Checks that every dependency is non-null, creates the states and takes the analytics tracker
     * from AppComponent2. allowPurchase, showAccountError, _premiumConfirmation and
     * autoPurchaseEnabled all start true, and initialize overrides most of them.
     */
    public PaymentViewModel(Context context, IssueRepository issueRepository, SubscriptionRepository subscriptionsRepository, ProfileRepository userProfileRepository, PurchaseManager billingService, TrialEligibilityRepository trialEligibilityService, AppConfig appConfiguration, ReplicaProvider inAppDataSource) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(issueRepository, "issueRepository");
        Intrinsics.checkNotNullParameter(subscriptionsRepository, "subscriptionsRepository");
        Intrinsics.checkNotNullParameter(userProfileRepository, "userProfileRepository");
        Intrinsics.checkNotNullParameter(billingService, "billingService");
        Intrinsics.checkNotNullParameter(trialEligibilityService, "trialEligibilityService");
        Intrinsics.checkNotNullParameter(appConfiguration, "appConfiguration");
        Intrinsics.checkNotNullParameter(inAppDataSource, "inAppDataSource");
        this.context = context;
        this.issueRepository = issueRepository;
        this.subscriptionsRepository = subscriptionsRepository;
        this.userProfileRepository = userProfileRepository;
        this.billingService = billingService;
        this.trialEligibilityService = trialEligibilityService;
        this.appConfiguration = appConfiguration;
        this.inAppDataSource = inAppDataSource;
        disposables = new CompositeDisposable();
        issueState = new androidx.lifecycle.MutableLiveData<>();
        contentTypeState = new androidx.lifecycle.MutableLiveData<>();
        loadingState = new androidx.lifecycle.MutableLiveData<>();
        actionState = new SingleLiveEvent<>();
        coverState = new androidx.lifecycle.MutableLiveData<>();
        showBannerState = new androidx.lifecycle.MutableLiveData<>();
        issueDetailsState = new androidx.lifecycle.MutableLiveData<>();
        purchaseState = new androidx.lifecycle.MutableLiveData<>();
        // This is the same object as purchaseState, exposed as read-only LiveData.
        purchaseStateLiveData = purchaseState;
        new SimpleDateFormat("dd MMM yyyy", Locale.US);
        autoPurchaseEnabled = true;
        AppComponent2 locator = AppComponent2.getInstance();
        Intrinsics.checkNotNullExpressionValue(locator, "ServiceLocator.getInstance()");
        purchaseRepository = locator.analyticsTracker;
        allowPurchase = true;
        showAccountError = true;
        _premiumConfirmation = true;
    }

    /**
     * Returns the response held in the current issueState value when there is one, and otherwise
     * the field. Calling it before initialize throws. Assigning to .service through this getter
     * changes whichever object it returns, which is the loaded response once a load has succeeded.
     */
    public final GetIssuesResponse getIssueResponse() {
        PaymentData state;
        Resource<PaymentData> value = issueState.getValue();
        GetIssuesResponse response = null;
        if (value != null && (state = value.getValue()) != null) {
            response = state.getIssuesResponse;
        }
        if (response == null) {
            if (this.getIssuesResponse == null) {
                // This call always throws, so the throw null after it never runs.
                Intrinsics.throwUninitializedPropertyAccessException("_getIssueResponse");
                throw null;
            }
            response = this.getIssuesResponse;
        }
        return response;
    }

    /**
     * Uses only the response in the loaded state, never the field. It returns null while the state
     * is Idle or an error, or when the response has no issue cid.
     */
    public final CatalogItem getCatalogBundle() {
        PaymentData state;
        Resource<PaymentData> value = issueState.getValue();
        String cid = null;
        if (value != null && (state = value.getValue()) != null) {
            GetIssuesResponse response = state.getIssuesResponse;
            if (response != null) {
                cid = response.getIssueCid();
            }
        }

        if (cid != null) {
            AppComponent2 instance = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
            return instance.getFilterRepository().findByCid(null, cid);
        }
        return null;
    }

    /**
     * Both the cid and the date are required. For example, a cid with a null date gives false.
     * Like getIssueResponse, it throws before initialize.
     */
    public final boolean hasIssueDetails() {
        return getIssueResponse().getIssueCid() != null && getIssueResponse().getIssueDate() != null;
    }

    /**
     * Has to run on the main thread, because it calls setValue, and saved must not be null. The
     * purchase listener is installed before billing starts, and the response field is set before
     * loadIssues reads its service.
     */
    public final void initialize(android.os.Bundle saved, boolean allowPurchase, boolean showAccountError, boolean accountAuthorized, boolean premiumConfirmation) {
        this.allowPurchase = allowPurchase;
        this.showAccountError = showAccountError;
        _accountAuthorized = accountAuthorized;
        _premiumConfirmation = premiumConfirmation;
        // The billing manager calls this with a Purchase and a Boolean. The Boolean is passed on
        // as processPurchase's isUpgradeRequested, with wasUpgraded false.
        final class PurchaseCallback extends Lambda implements Function2 {
            @Override
            public Object invoke(Object purchase, Object autoPurchase) {
                Purchase purchaseValue = (Purchase) purchase;
                boolean isUpgradeRequested = (Boolean) autoPurchase;
                Intrinsics.checkNotNullParameter(purchaseValue, "purchase");
                PaymentViewModel viewModel = PaymentViewModel.this;
                Objects.requireNonNull(viewModel);
                Intrinsics.checkNotNullParameter(purchaseValue, "purchase");
                Boolean upgradeRequested = isUpgradeRequested;
                // For example, products ["a", "b"] are logged as "purchased products: a, b". The
                // limit of -1 means the list is never cut short.
                Logger.info("IAP", new StringBuilder("purchased products: ")
                        .append(CollectionsKt.joinToString(purchaseValue.getProducts(), ", ", "", "", -1, "...", null))
                        .toString());
                viewModel.processPurchase(purchaseValue, upgradeRequested, false);
                return Unit.INSTANCE;
            }

            public PurchaseCallback() {
                super(2);
            }
        }
        // Replaces any earlier listener on the shared billing manager, so only the view model
        // initialized most recently receives purchase updates.
        billingService.purchaseUpdateListener = new PurchaseCallback();

        // Replaces any earlier state, so a fresh load is needed before getCatalogBundle returns a
        // value again.
        issueState.setValue(new Resource.Idle<>());
        // The stored int is used as an index into PurchaseStep.values(). The default of 0 picks
        // the first constant, and an index past the end throws ArrayIndexOutOfBoundsException.
        expectedContentType = PurchaseStep.values()[saved.getInt(PAYMENT_VIEW_MODEL_CONTENT_TYPE_KEY, 0)];
        // Reads the saved flag, which is true when the key is absent.
        _premiumConfirmation = saved.getBoolean(PAYMENT_VIEW_MODEL_PREMIUM_CONFIRMATION_KEY, true);
        GetIssuesResponse parcelable = (GetIssuesResponse) saved.getParcelable(GET_ISSUES_RESULT_KEY);
        if (parcelable == null) {
            // With no saved response, an empty one is built, so the field is never null after this
            // point and getIssueResponse does not throw.
            // The trial offers open this screen with no arguments: they offer it to the current account. Its
            // skus are taken from its products when first read, so a premium product added to them is asked about.
            parcelable = new GetIssuesResponse(new HashMap<String, String>(), new ArrayList(), new ArrayList(),
                    null, false, true, false, ServiceProvider.getService("ServiceLocator.getInstance()"));
        }
        // Must come before loadIssues, because loadIssues reads getIssueResponse().service.
        getIssuesResponse = parcelable;
        issueSchedule = NewspaperHelper.readKindFromBundle(saved, PAYMENT_VIEW_MODEL_ISSUE_SCHEDULE_KEY);
        // The result is delivered through observeOn(mainThread) and can only arrive after
        // initialize returns, so the states set below cannot overwrite it.
        loadIssues(false);

        // The billing connection starts only when the feature flag is on. Setup results go to the
        // BillingSetupListener, which wraps the same PurchaseManager.
        if (appConfiguration.getFeatureFlags().getGooglePlayIapEnabled()) {
            PurchaseManager purchaseManager = billingService;
            BillingClient billingClient = purchaseManager.billingClient;
            BillingSetupListener listener = new BillingSetupListener(purchaseManager);
            billingClient.startConnection(listener);
            /* The billing library's own startConnection, inlined here by the shrinker; the call above stands for it:
            com.android.billingclient.api.a_2 client = (com.android.billingclient.api.a_2) billingClient;
            // An already valid connection is reported to the listener as OK right away; no
            // receiver is registered and no bind is attempted.
            if (client.d()) {
                BillingLogger.info("BillingClient", "Service connection is valid. No need to re-initialize.");
                listener.onSetupFinished(BillingResults.OK);
            } else if (client.a == 1) {
                BillingLogger.warn("BillingClient", "Client is already in the process of connecting to billing service.");
                listener.onSetupFinished(BillingResults.CLIENT_CONNECTING);
            } else if (client.a == 3) {
                BillingLogger.warn("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
                listener.onSetupFinished(BillingResults.CLIENT_CLOSED);
            } else {
                // The field is set to 1 before any receiver or bind work, so a second initialize
                // during setup takes the branch above and gets CLIENT_CONNECTING. Every failure
                // path below puts it back to 0, so a later initialize can try the whole setup
                // again.
                client.a = 1;

                androidx.appcompat.widget.m_2 broadcastManager = client.d;
                Objects.requireNonNull(broadcastManager);
                IntentFilter purchasesUpdatedIntentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                purchasesUpdatedIntentFilter.addAction("com.android.vending.billing.ALTERNATIVE_BILLING");
                PurchasesUpdatedReceiver receiver = (PurchasesUpdatedReceiver) broadcastManager.c;
                Context receiverContext = (Context) broadcastManager.b;
                // The registered flag keeps repeated setups from registering the purchases-updated
                // receiver twice on the same context.
                if (!receiver.registered) {
                    receiverContext.registerReceiver((PurchasesUpdatedReceiver) receiver.manager.c, purchasesUpdatedIntentFilter);
                    receiver.registered = true;
                }

                BillingLogger.info("BillingClient", "Starting in-app billing setup.");
                client.g = new BillingServiceConnection(client, listener);
                // The bind intent is limited to the vending package, so only a service from that
                // package can be resolved.
                Intent service = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                service.setPackage("com.android.vending");
                List<ResolveInfo> queryIntentServices = client.e.getPackageManager().queryIntentServices(service, 0);
                if (queryIntentServices != null && !queryIntentServices.isEmpty()) {
                    ServiceInfo serviceInfo = queryIntentServices.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        // Only the first resolved service is used. It must come from the vending
                        // package and have a class name; otherwise setup ends with
                        // BILLING_UNAVAILABLE.
                        if (!"com.android.vending".equals(packageName) || className == null) {
                            BillingLogger.warn("BillingClient", "The device doesn't have valid Play Store.");
                            client.a = 0;
                            BillingLogger.info("BillingClient", "Billing service unavailable on device.");
                            listener.onSetupFinished(BillingResults.BILLING_UNAVAILABLE);
                        } else {
                            ComponentName componentName = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(service);
                            bindIntent.setComponent(componentName);
                            bindIntent.putExtra("playBillingLibraryVersion", client.b);
                            // Flag 1 is Context.BIND_AUTO_CREATE. Success here only means the bind
                            // was accepted; the listener is called later through the
                            // BillingServiceConnection stored above.
                            if (client.e.bindService(bindIntent, client.g, 1)) {
                                BillingLogger.info("BillingClient", "Service was bonded successfully.");
                            } else {
                                BillingLogger.warn("BillingClient", "Connection to Billing service is blocked.");
                                client.a = 0;
                                BillingLogger.info("BillingClient", "Billing service unavailable on device.");
                                listener.onSetupFinished(BillingResults.BILLING_UNAVAILABLE);
                            }
                        }
                    } else {
                        client.a = 0;
                        BillingLogger.info("BillingClient", "Billing service unavailable on device.");
                        listener.onSetupFinished(BillingResults.BILLING_UNAVAILABLE);
                    }
                } else {
                    client.a = 0;
                    BillingLogger.info("BillingClient", "Billing service unavailable on device.");
                    listener.onSetupFinished(BillingResults.BILLING_UNAVAILABLE);
                }
            }
            */


        }

        // BundlePurchased events, which processPurchase also posts after a processed receipt, are
        // handled on the main thread by IssueRequestSubscriber.
        disposables.add(EventBus.INSTANCE.listen(BundlePurchased.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new IssueRequestSubscriber<>(this)));

        CompositeDisposable subscriptions = disposables;
        Observable serviceEvents = EventBus.INSTANCE.listen(ServicePair.class);
        ServiceFilter serviceFilter = new ServiceFilter<>(this);
        // ServicePair events pass through ServiceFilter on an io thread and reach
        // ServiceAddedConsumer on the main thread.
        subscriptions.add(new ObservableFilter<>(serviceEvents, serviceFilter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceAddedConsumer<>(this)));
        // The banner shows when canSelectService is false, meaning the response's service matches
        // an account that is not a device account.
        showBannerState.setValue(!canSelectService());
        // Loading stays true until the load started above delivers its result after this method
        // returns.
        loadingState.setValue(Boolean.TRUE);
        // Uses setValue, so the Dismiss event reaches observers synchronously on the main thread.
        actionState.setValue(PurchaseEvent.Dismiss.INSTANCE);
        issueDetailsState.setValue(hasIssueDetails());
        // loaded is set last, once every subscription and initial state is in place.
        loaded = true;
    }

    /**
     * Loads plans and subscriptions for the response's service and publishes the resulting
     * PaymentData. On success it may post follow-up events; on failure it posts a retryable error.
     */
    public final void loadIssues(final boolean forceRefresh) {
        loadingState.setValue(Boolean.TRUE);
        CompositeDisposable subscriptions = disposables;
        Service service = getIssueResponse().service;
        Intrinsics.checkNotNullExpressionValue(service, "getIssuesResponse.service");
        Single subscriptionsRequest;
        // When purchases are not allowed, the subscriptions request is replaced by a Single that
        // emits an empty list.
        if (allowPurchase) {
            subscriptionsRequest = subscriptionsRepository.getSubscriptions(service, true);
        } else {
            EmptyList empty = EmptyList.INSTANCE;
            subscriptionsRequest = new SingleJust<>(empty);
        }
        Single planRequest;
        // When plan selection is disabled, the request zips the service's bundles with its trial
        // eligibility and maps the pair to premium product data. When it is enabled, it emits
        // PremiumProductInfo(null, false) with no network call.
        if (!isPlanSelectionEnabled()) {
            planRequest = Single.zip(
                    app.api.SubscriptionRepository.fetchBundles(service),
                    trialEligibilityService.getTrialEligibilityFor(service),
                    new TrialEligibilityCombiner<>(this))
                    .map(new PremiumProductMapper<>(this));
        } else {
            PremiumProductInfo planResult = new PremiumProductInfo(null, false);
            planRequest = new SingleJust<>(planResult);
        }

        // PremiumInfoFunction is given the subscriptions request and the service to combine with
        // the plan result. The work runs on io and the result is observed on main, and the
        // disposable is tracked so that refreshPurchases or onCleared cancel it.
        subscriptions.add(planRequest
                .flatMap(new PremiumInfoFunction<>(this, subscriptionsRequest, service))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object t1) {
                        PaymentData info = (PaymentData) t1;
                        PaymentViewModel viewModel = PaymentViewModel.this;
                        viewModel._refreshed = forceRefresh;
                        // Billing info is derived from the loaded user data, and the confirmation
                        // events below carry it.
                        viewModel.billingInfo = RegistrationFieldIds.toBillingInfo(info.userData);
                        loadingState.setValue(Boolean.FALSE);
                        issueState.setValue(new Resource.Success<>(info, false, 2));
                        boolean showDetails = false;
                        boolean hasCatalogPurchase = catalogBundle != null || issueCidPurchaseInfo != null;
                        // For example, with plan selection on, no plans, and no bundle or issue
                        // info from showBundleOptions, the screen is finished with 0, but only
                        // when purchases are allowed. In that case no content type is published.
                        if (info.paymentPlans.isEmpty() && !hasCatalogPurchase && isPlanSelectionEnabled()) {
                            if (allowPurchase) {
                                Logger.warn("PaymentViewModel", "Cannot get subscription plan");
                                actionState.postValue(new PurchaseEvent.Finish(0));
                            }
                        } else {
                            // Throws if initialize has not restored the content type.
                            PurchaseStep type = expectedContentType;
                            if (type == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("expectedContentType");
                                throw null;
                            }
                            Resource<PaymentData> resource = issueState.getValue();
                            PaymentData state;
                            Collection plans;
                            boolean hasPlans = resource != null && (state = resource.getValue()) != null
                                    && (plans = state.paymentPlans) != null && !plans.isEmpty();
                            // For example, a saved PaymentOptions type with an empty plan list
                            // becomes SingleIssue and is stored back for the details check below.
                            if (!hasPlans) {
                                type = PurchaseStep.SingleIssue;
                            }

                            expectedContentType = type;
                            contentTypeState.setValue(type);
                            // A thumbnail is requested only for a single issue with a cid, and
                            // only while no cover bitmap is loaded, so repeated loads do not fetch
                            // it again.
                            boolean needsPreview = contentTypeState.getValue() == PurchaseStep.SingleIssue
                                    && getIssueResponse().getIssueCid() != null
                                    && coverState.getValue() == null;
                            if (needsPreview) {
                                NewspaperInfo previewNewspaper = NewspaperInfo.of(
                                        getIssueResponse().getIssueCid(), getIssueResponse().getIssueDate());
                                actionState.postValue(new PurchaseEvent.GetThumbnailMetrics(new LoadNewspaperImageAction(
                                        PaymentViewModel.this, previewNewspaper)));
                            }

                            // Runs only after a forced reload. Context 2 closes or confirms a
                            // plan, 3 and 4 open confirmation with the response, 6 and 7 reopen
                            // payment options, and any other value posts nothing.
                            if (_refreshed) {
                                int flowType = purchaseContext;
                                if (flowType != 2) {
                                    if (flowType == 3) {
                                        PurchaseEvent.OpenPaymentConfirmation confirmation = new PurchaseEvent.OpenPaymentConfirmation(null, null, null, null, getIssueResponse().service, false, 2000, getIssueResponse(), billingInfo);
                                        actionState.postValue(confirmation);
                                    } else if (flowType != 4) {
                                        if (flowType == 6 || flowType == 7) {
                                            openPaymentOptions();
                                        }
                                    } else {
                                        PurchaseEvent.OpenPaymentConfirmation confirmation = new PurchaseEvent.OpenPaymentConfirmation(null, null, null, null, getIssueResponse().service, false, 2000, getIssueResponse(), billingInfo);
                                        actionState.postValue(confirmation);
                                    }
                                } else {
                                    // Picks the first plan of the current state. A null state, a
                                    // null list or an empty list all leave product as null.
                                    Resource<PaymentData> value = issueState.getValue();
                                    PaymentData current;
                                    Product product = null;
                                    if (value != null) {
                                        current = value.getValue();
                                    } else {
                                        current = null;
                                    }
                                    if (current != null) {
                                        List<Product> paymentPlans = current.paymentPlans;
                                        if (paymentPlans != null) {
                                            if (paymentPlans.isEmpty()) {
                                                paymentPlans = null;
                                            }
                                            if (paymentPlans != null) {
                                                product = paymentPlans.get(0);
                                            }
                                        }
                                    }
                                    // If the first plan is already active, the flow closes.
                                    // Otherwise a confirmation opens without an issue response.
                                    if (product != null && product.isActive()) {
                                        PurchaseEvent.Close closeFlow = PurchaseEvent.Close.INSTANCE;
                                        actionState.postValue(closeFlow);
                                    } else {
                                        PurchaseEvent.OpenPaymentConfirmation purchase = new PurchaseEvent.OpenPaymentConfirmation(null, null, null, null, getIssueResponse().service, false, 2000, null, billingInfo);
                                        actionState.postValue(purchase);
                                    }
                                }
                            }
                        }

                        // The details flag is false for PaymentOptions. With plan selection on, it
                        // needs a cid and a date. With it off, the response needs IAP products and
                        // the plan list must not be empty.
                        androidx.lifecycle.MutableLiveData<Boolean> detailsState = issueDetailsState;
                        PurchaseStep currentType = expectedContentType;
                        if (currentType == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("expectedContentType");
                            throw null;
                        }
                        if (currentType != PurchaseStep.PaymentOptions) {
                            boolean hasDetails;
                            if (isPlanSelectionEnabled()) {
                                hasDetails = hasIssueDetails();
                            } else {
                                GetIssuesResponse issues = info.getIssuesResponse;
                                if (issues != null) {
                                    Collection items = issues.iapProducts;
                                    hasDetails = items != null && !items.isEmpty() && !info.paymentPlans.isEmpty();
                                } else {
                                    hasDetails = false;
                                }
                            }
                            if (hasDetails) {
                                showDetails = true;
                            }
                        }
                        detailsState.setValue(showDetails);
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object t1) {
                        Throwable throwable = (Throwable) t1;
                        androidx.lifecycle.MutableLiveData<Resource<PaymentData>> state = issueState;
                        Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
                        state.setValue(ViewHelpers.errorState(throwable, context));
                        loadingState.setValue(Boolean.FALSE);
                        actionState.postValue(new PurchaseEvent.ShowNetworkError(new ErrorDialogAction(new IssuesLoadAction(PaymentViewModel.this, forceRefresh))));
                    }
                }));
    }

    /**
     * Comes from the OEM build parameters, so it is fixed for a given build.
     */
    public final boolean isPlanSelectionEnabled() {
        return appConfiguration.getOemBuildParams().hasPlans;
    }

    /**
     * Reads the field directly rather than issueState's copy. An acknowledged response opens the
     * newspaper. Otherwise it is downloaded unless skipDownload is set. reportPaymentResult runs
     * in every case.
     */
    public final void notifyPaymentSuccess() {
        GetIssuesResponse response = getIssuesResponse;
        if (response == null) {
            Intrinsics.throwUninitializedPropertyAccessException("_getIssueResponse");
            throw null;
        }
        if (response.acknowledged) {
            PurchaseEvent.OpenAvailableNewspaper newspaper = new PurchaseEvent.OpenAvailableNewspaper(response);
            actionState.postValue(newspaper);
        } else {
            boolean downloaded = response.skipDownload;
            if (!downloaded) {
                PurchaseEvent.DownloadAvailableNewspaper newspaper = new PurchaseEvent.DownloadAvailableNewspaper(response);
                actionState.postValue(newspaper);
            }
        }

        reportPaymentResult();
    }

    /**
     * Handles a purchase reported by billing, or a null purchase from the trial path. There are
     * two routes: a StartOrder event whose callback acknowledges or consumes the purchase, or
     * submission of the purchase to the server as XML.
     */
    public final void processPurchase(final Purchase purchase, final Boolean isUpgradeRequested, final boolean wasUpgraded) {
        Logger.info("Payment", "order item=" + (purchase != null ? purchase.getProducts() : null));
        // The server route is taken only when the purchase is non-null, the flag is exactly TRUE
        // and the response has no issue cid. For example, a null flag or an existing cid takes the
        // StartOrder route.
        if (purchase == null || !Intrinsics.areEqual(isUpgradeRequested, Boolean.TRUE) ||
                getIssueResponse().getIssueCid() != null) {
            // Called with the Boolean result of the order. false does nothing. Without a purchase
            // it dispatches wasUpgraded. A flagged purchase is acknowledged, or counted as done if
            // already acknowledged. Any other purchase is consumed.
            final class AcknowledgeHandler extends Lambda implements Function1 {
                @Override
                public Object invoke(Object t1) {
                    if (!(Boolean) t1) {
                        return Unit.INSTANCE;
                    }

                    if (purchase != null) {
                        if (Intrinsics.areEqual(isUpgradeRequested, Boolean.TRUE)) {
                            boolean wasAcknowledged = purchase.isAcknowledged();
                            if (wasAcknowledged) {
                                StringBuilder message = new StringBuilder("item already acknowledged: ");
                                message.append(getIssueResponse().getTitle());
                                message.append(' ');
                                message.append(getIssueResponse().getIssueDate());
                                message.append(' ');
                                Logger.info("Payment", message.toString());

                                PaymentViewModel viewModel = PaymentViewModel.this;
                                GetIssuesResponse response = viewModel.getIssuesResponse;
                                if (response != null) {
                                    // Setting acknowledged makes notifyPaymentSuccess post
                                    // OpenAvailableNewspaper instead of a download event.
                                    response.acknowledged = true;
                                    PaymentViewModel.dispatchPurchaseResult(viewModel, true);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("_getIssueResponse");
                                    throw null;
                                }

                            } else {
                                billingService.acknowledgePurchase(purchase, new PlanPurchaseAction(new PremiumControllerScope(PaymentViewModel.this, true, purchase)));
                            }
                        } else {
                            // Purchases that are not flagged are consumed rather than
                            // acknowledged, and with the billing library a consumed one-time
                            // product can be bought again.
                            billingService.consumePurchase(purchase, new PurchaseSuccessAction(new PremiumControllerScope(PaymentViewModel.this, true, purchase)));
                        }
                    } else {
                        StringBuilder message = new StringBuilder("item purchased-3: ");
                        message.append(getIssueResponse().getTitle());
                        message.append(" ");
                        message.append(getIssueResponse().getIssueDate());
                        Logger.info("Payment", message.toString());
                        // In the trial path authorizeService passes wasUpgraded as true, so this
                        // leads to notifyPaymentSuccess. false leads to showPremiumConfirmation.
                        PaymentViewModel.dispatchPurchaseResult(PaymentViewModel.this, wasUpgraded);
                    }

                    return Unit.INSTANCE;
                }

                public AcknowledgeHandler() {
                    super(1);
                }
            }

            // The screen runs the handler when it handles the StartOrder event, so the acknowledge
            // or consume step waits for it.
            PurchaseEvent.StartOrder startOrder = new PurchaseEvent.StartOrder(getIssueResponse(), purchase, new AcknowledgeHandler());
            actionState.postValue(startOrder);
        } else {
            // The state is reset first, so observers do not see a previous submission's result
            // while this one is pending.
            purchaseState.setValue(NoAction.INSTANCE);
            ReplicaProvider dataSource = inAppDataSource;
            Service service = getIssueResponse().service;
            Intrinsics.checkNotNullExpressionValue(service, "getIssuesResponse.service");
            Objects.requireNonNull(dataSource);
            Intrinsics.checkNotNullParameter(service, "service");
            Intrinsics.checkNotNullParameter(purchase, "googlePurchase");

            // For example, products ["p1"], token "t" and time 5 give
            // <purchase><product-id>p1</product-id><token>t</token><purchase-time>5</purchase-time></purchase>.
            // A purchase with no products sends an empty product-id.
            Disposable handle = dataSource.submitPurchase(
                    service,
                    "<purchase>" +
                            "<product-id>" + (!purchase.getProducts().isEmpty() ? (String) CollectionsKt.first(purchase.getProducts()) : "") + "</product-id>" +
                            "<token>" + purchase.getPurchaseToken() + "</token>" +
                            "<purchase-time>" + purchase.getPurchaseTime() + "</purchase-time>" +
                            "</purchase>")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object t1) {
                            DqResponse resource = (DqResponse) t1;
                            androidx.lifecycle.MutableLiveData<ModelBase> state = purchaseState;
                            DqResult result = resource.response;
                            boolean failed = result instanceof DqError;
                            Object none = null;
                            ModelBase modelResult;
                            // A DqError becomes an ErrorResult carrying its exception.
                            if (failed) {
                                DqError fail = (DqError) result;
                                modelResult = new ErrorResult<>(fail != null ? fail.exception : none);
                            } else {
                                DqSuccess success = result instanceof DqSuccess ? (DqSuccess) result : null;
                                String processed = null;
                                if (success != null) {
                                    XmlNode xml = success.xml;
                                    if (xml != null) {
                                        // Searches the children of receipts for the first one
                                        // whose product-id attribute equals the purchase's first
                                        // product. The do-while leaves found as null when none
                                        // match.
                                        XmlNode receipts = xml.getChild("receipts");
                                        if (receipts != null) {
                                            Iterable items = receipts.children;
                                            if (items != null) {
                                                Iterator iterator = items.iterator();
                                                Object found;
                                                do {
                                                    if (!iterator.hasNext()) {
                                                        found = null;
                                                        break;
                                                    }
                                                    found = iterator.next();
                                                } while (!Intrinsics.areEqual(
                                                        (String) ((XmlNode) found).attributes.get("product-id"),
                                                        (String) CollectionsKt.firstOrNull(purchase.getProducts())));
                                                XmlNode receipt = (XmlNode) found;
                                                processed = receipt != null ? receipt.attributes.get("is-processed") : null;
                                            }
                                        }
                                    }
                                }

                                // Only the exact string "True" counts. Any other value, or a
                                // missing receipt, gives an ErrorResult with a plain Throwable.
                                if (Intrinsics.areEqual(processed, "True")) {
                                    EventBus bus = EventBus.INSTANCE;
                                    BundlePurchased processedEvent = new BundlePurchased(null);
                                    // Announces the processed purchase on the bus before
                                    // acknowledging it with the billing library.
                                    bus.post(processedEvent);
                                    DqResult receipt = resource.response;
                                    DqSuccess receiptSuccess = receipt instanceof DqSuccess ? (DqSuccess) receipt : null;
                                    Success successResult = new Success<>(receiptSuccess != null ? receiptSuccess.xml : none);
                                    billingService.acknowledgePurchase(purchase, new CloseDialogAction(new PremiumControllerScope(PaymentViewModel.this, true, purchase)));
                                    modelResult = successResult;
                                } else {
                                    modelResult = new ErrorResult<>(new Throwable());
                                }
                            }

                            state.setValue(modelResult);
                        }
                    });
            // Tracked in disposables, so refreshPurchases or onCleared cancel a pending
            // submission.
            disposables.add(handle);
        }
    }

    /**
     * Posts a Logged event for the response's service and cid, then finishes the screen with -1,
     * the same value as Activity.RESULT_OK.
     */
    public final void reportPaymentResult() {
        EventBus bus = EventBus.INSTANCE;
        PurchaseEvents.Logged logged = new PurchaseEvents.Logged(getIssueResponse().service, getIssueResponse().getIssueCid(), true);
        bus.post(logged);
        PurchaseEvent.Finish finish = new PurchaseEvent.Finish(-1);
        actionState.postValue(finish);
    }

    /**
     * Watches the subscription status of the chosen service and decides whether to register,
     * finish, auto-purchase or reload. Loading is cleared here only on the branches that do not
     * start another load.
     */
    public final void authorizeService(final Service service) {
        loadingState.setValue(Boolean.TRUE);
        disposables.add(app.api.SubscriptionRepository.observeSubscriptionStatus(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object t1) {
                        SubscriptionState status = (SubscriptionState) t1;
                        PaymentViewModel viewModel = PaymentViewModel.this;
                        Service preferredService = service;
                        Objects.requireNonNull(viewModel);
                        Logger.info("Payment", "handleAuthorizationResult preferredService=" + preferredService
                                + ", userSubscriptionStatus=" + status);
                        // A service that is not a press-display service, in a build that is not an
                        // OEM build, is sent back to registration, with the chosen service's name
                        // and a flag saying it was authorized elsewhere.
                        if (!preferredService.isPressDisplayService() && !appConfiguration.getOemBuildParams().isOemBuild) {
                            loadingState.setValue(Boolean.FALSE);
                            android.os.Bundle initial = new android.os.Bundle();
                            initial.putParcelable(GET_ISSUES_RESULT_KEY, getIssueResponse());
                            initial.putBoolean("return_to_payment", true);
                            initial.putBoolean("authorized_on_other_host", true);
                            initial.putString("preferred_service", preferredService.getName());
                            actionState.postValue(new PurchaseEvent.OpenScreen(PurchaseEvent.AccountScreen.RegisterAccount, initial, ACCOUNT_REQUEST_CODE));
                        } else {
                            // Goes through getIssueResponse, so once a load has succeeded this
                            // changes the loaded response object.
                            getIssueResponse().service = preferredService;
                            if (status != null && status.hasTrial) {
                                loadingState.setValue(Boolean.FALSE);
                                // With a trial, issue details and auto purchase on, the StartOrder
                                // route runs with no purchase and wasUpgraded true. Otherwise the
                                // screen finishes with -1.
                                if (hasIssueDetails() && autoPurchaseEnabled) {
                                    processPurchase(null, null, true);
                                } else {
                                    PurchaseEvent.Finish finish = new PurchaseEvent.Finish(-1);
                                    actionState.postValue(finish);
                                }
                            } else if (getIssueResponse().getIssueCid() != null) {
                                CompositeDisposable subscriptions = disposables;
                                IssueRepository repository = issueRepository;
                                String issueCid = getIssueResponse().getIssueCid();
                                // A null issue date here throws a NullPointerException from the
                                // check, before fetchIssues is called.
                                Intrinsics.checkNotNullExpressionValue(issueCid, "getIssuesResponse.issueCid");
                                Date issueDate = getIssueResponse().getIssueDate();
                                Intrinsics.checkNotNullExpressionValue(issueDate, "getIssuesResponse.issueDate");
                                boolean includeSupplements = getIssueResponse().includeSupplements;
                                Service own = getIssueResponse().service;
                                Intrinsics.checkNotNullExpressionValue(own, "getIssuesResponse.service");
                                // The single issue is fetched with the updated service, and
                                // IssuesLoadCallback handles the result on the main thread.
                                subscriptions.add(repository.fetchIssues(issueCid, issueDate, includeSupplements, own, null,
                                        true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new IssuesLoadCallback<>(PaymentViewModel.this)));
                            } else {
                                // A forced reload. Its success handler runs the purchaseContext
                                // follow-up step, because _refreshed becomes true.
                                loadIssues(true);
                            }
                        }
                    }
                }));
    }

    /** The purchase flow's events (PurchaseFlow.getEvents): the actionState the screens observe. */
    @Override
    public androidx.lifecycle.LiveData<PurchaseEvent> getEvents() {
        return actionState;
    }

    /** Whether a request of the flow runs (PurchaseFlow.getLoading): loadingState. */
    @Override
    public androidx.lifecycle.LiveData<Boolean> getLoading() {
        return loadingState;
    }

    /**
     * Does not close the flow. It opens the AuthorizeAccount screen with the return flag, and its
     * result comes back under ACCOUNT_REQUEST_CODE.
     */
    @Override
    public void close() {
        android.os.Bundle initial = androidx.core.os.BundleKt.bundleOf(new kotlin.Pair<>("return_to_payment", true));
        actionState.postValue(new PurchaseEvent.OpenScreen(PurchaseEvent.AccountScreen.AuthorizeAccount, initial, ACCOUNT_REQUEST_CODE));
    }

    /**
     * This is the only confirmation event that carries catalogBundle and issueCidPurchaseInfo. The
     * ones posted from loadIssues pass null there.
     */
    public final void openPaymentOptions() {
        PurchaseEvent.OpenPaymentConfirmation options = new PurchaseEvent.OpenPaymentConfirmation(null, null, catalogBundle, issueCidPurchaseInfo, getIssueResponse().service, false, 2000, getIssueResponse(), billingInfo);
        actionState.postValue(options);
    }

    /**
     * Opens the Confirmation screen with a dialog type and newspaper info, and then reports the
     * result. When _premiumConfirmation is off, it goes to notifyPaymentSuccess instead.
     */
    public final void showPremiumConfirmation() {
        if (_premiumConfirmation) {
            Bundle bundle = catalogBundle;
            NewspaperBundleInfo bundleInfo = issueCidPurchaseInfo;
            android.os.Bundle initial = new android.os.Bundle();

            // The type maps 3 and 5 to 2, and 4 and 8 to 1. Context 7 gives 2 for a prepaid
            // issue-date-list bundle and 1 otherwise. Any other context, such as 0, 2 or 6, stays
            // 0.
            int confirmationType = 0;
            int context = purchaseContext;
            if (context != 3) {
                if (context != 4) {
                    if (context == 5) {
                        confirmationType = 2;
                    } else if (context != 7) {
                        if (context == 8) {
                            confirmationType = 1;
                        }
                    } else if (bundle != null && bundle.isPrepaidIssueDateList()) {
                        confirmationType = 2;
                    } else {
                        confirmationType = 1;
                    }
                } else {
                    confirmationType = 1;
                }
            } else {
                confirmationType = 2;
            }

            initial.putInt(PREMIUM_CONFIRMATION_DIALOG_TYPE_KEY, confirmationType);
            initial.putBoolean(INCLUDE_SUPPLEMENTS_KEY, getIssueResponse().includeSupplements);
            initial.putBoolean(SKIP_DOWNLOAD_KEY, getIssueResponse().skipDownload);
            NewspaperInfo info = null;
            // Bundle issue info takes priority. It uses the globally provided service's name and
            // replaces issueSchedule with the bundle's period. Otherwise the response's cid and
            // date are used, and when neither source applies the info stays null.
            if (bundleInfo != null) {
                info = new NewspaperInfo();
                info.cid = bundleInfo.getBundleCid();
                info.issueDate = bundleInfo.getIssueDate();
                Service service = ServiceProvider.getService("ServiceLocator.getInstance()");
                info.serviceName = service != null ? service.getName() : null;
                issueSchedule = bundleInfo.getPeriodType();
            } else if (getIssueResponse().getIssueCid() != null && getIssueResponse().getIssueDate() != null) {
                info = new NewspaperInfo();
                info.cid = getIssueResponse().getIssueCid();
                info.issueDate = getIssueResponse().getIssueDate();
                Service service = getIssueResponse().service;
                info.serviceName = service != null ? service.getName() : null;
            }

            initial.putParcelable(NEWSPAPER_INFO_KEY, info);
            Period schedule = issueSchedule;
            // A null schedule is written as -1, so the receiver can tell it apart from ordinal 0.
            initial.putInt(ISSUE_SCHEDULE_KEY, schedule != null ? schedule.ordinal() : -1);
            actionState.postValue(new PurchaseEvent.OpenScreen(PurchaseEvent.AccountScreen.Confirmation, initial, -1));
        } else {
            // notifyPaymentSuccess already calls reportPaymentResult, so the early return keeps
            // the result from being reported twice.
            notifyPaymentSuccess();
            return;
        }

        reportPaymentResult();
    }

    /**
     * Logs every result, then handles only RESULT_OK for the two request codes and ignores all
     * other results.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        StringBuilder builder = new StringBuilder();
        builder.append("onActivityResult requestCode=");
        builder.append(requestCode);
        builder.append(", resultCode=");
        builder.append(resultCode);
        builder.append(", data=");
        builder.append(data != null ? data.getExtras() : null);
        Logger.info("Payment", builder.toString());
        if (requestCode == PREMIUM_CONFIRMATION_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            showPremiumConfirmation();
        } else if (requestCode == ACCOUNT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // A service created by the account screen is put on the response and authorized right
            // away.
            Service service = data != null ? (Service) data.getParcelableExtra("extra_created_service") : null;
            if (service != null) {
                getIssueResponse().service = service;
                authorizeService(service);
            } else {
                AppComponent2 instance = AppComponent2.getInstance();
                Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
                List<Service> services = instance.getServiceManager().getAllServices();
                ArrayList<Service> pastServices = (ArrayList<Service>) services;
                // With exactly one known service it is authorized directly. With zero or several,
                // a SelectService event lists them all and authorizes the one the user picks.
                if (pastServices.size() == 1) {
                    authorizeService(pastServices.get(0));
                } else {
                    final class ServiceSelectHandlerLocal extends Lambda implements Function1 {
                        @Override
                        public Object invoke(Object t1) {
                            Service selected = (Service) t1;
                            Intrinsics.checkNotNullParameter(selected, "it");
                            authorizeService(selected);
                            return Unit.INSTANCE;
                        }

                        public ServiceSelectHandlerLocal() {
                            super(1);
                        }
                    }
                    PurchaseEvent.SelectService selectService = new PurchaseEvent.SelectService(services, new ServiceSelectHandlerLocal());
                    actionState.postValue(selectService);
                }
            }
        }
    }

    /** One loadIssues call: the view model and its refresh flag, so that a failed load can be retried the same way. */
    public static final class IssuesLoadAction {
        public final PaymentViewModel viewModel;
        public final boolean refresh;

        public IssuesLoadAction(PaymentViewModel viewModel, boolean refresh) {
            this.viewModel = viewModel;
            this.refresh = refresh;
        }
    }
}
