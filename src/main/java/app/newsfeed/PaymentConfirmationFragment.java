/*
 * Drives a payment confirmation dialog for one purchase target read from the controller args: a
 * subscription, a bundle product, a newspaper bundle paired with its bundle, a plain bundle, or a
 * single issue. bindPriceDetails and startPurchase test these in that same order, so the first
 * non-null one decides both what is shown and how payment starts. onCreateView must run first
 * because it sets the container, billing text and process button used by refreshBillingInfo and
 * showReceipt. Rx subscriptions share one CompositeDisposable, and an issue opener started for
 * single issues is kept until onDestroy releases it.
 */
package app.newsfeed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;

import app.account2.IssueRepository;
import app.account2.SubscriptionRepository;
import app.analytics2.AnalyticsTracker;
import app.common.ErrorCallback;
import app.newspaper.PermissionsResult;
import app.newspaper.ReaderActivity;
import app.di.AppComponent2;
import app.di.AppModule;
import app.di.AppProviderFactory;
import app.di2.AppComponent;
import app.di.ComponentHolder;
import app.format.Formatters;
import app.handlers.ErrorLogger;
import app.handlers.SubscriptionConsumer;
import app.messages.NewspaperHelper;
import app.service.PurchaseErrorHandler;
import app.settings2.AppConfig;
import app.settings2.DeviceIdProvider;
import issue.open.IssueOpener;
import issue.open.ProfileListener;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;

public class PaymentConfirmationFragment extends BaseController implements DialogContract {
  /**
   * Keys for the parcelable args read in onCreateView; billing info is read under its own literal
   * key there and in onActivityResult.
   */
  private static final String EXTRA_SUBSCRIPTION = "selected_subscription";
  private static final String EXTRA_GET_ISSUES_RESPONSE = "get_issues_response";
  private static final String EXTRA_SELECTED_BUNDLE = "selected_bundle";
  private static final String EXTRA_SELECTED_BUNDLE_PRODUCT = "selected_bundle_product";
  private static final String EXTRA_SERVICE = "extra_service";
  private static final String EXTRA_NEWSPAPER_BUNDLE = "selected_newspaper_bundle";

  /**
   * Enabled only while billing info holds a non-empty card number, as set in refreshBillingInfo.
   */
  public View processButton;

  public TextView billingText;

  /**
   * FrameLayout wrapping the current content, so showReceipt can swap the confirmation layout for
   * the receipt without replacing the returned view.
   */
  public ViewGroup container;

  public GetIssuesResponse issuesResponse;

  public Subscription subscription;

  public Service service;

  /**
   * Opener started for a single-issue purchase; kept so onDestroy can release it.
   */
  public IssueOpener pendingRequest;

  public BillingInfoUiData billingInfo;

  /**
   * Default colour of the billing text captured before refreshBillingInfo may switch it to the
   * error colour, so it can be restored once card data arrives.
   */
  public int textColor;

  public BundleProduct bundleProduct;
  public Bundle bundle;
  public NewspaperBundleInfo newspaperBundle;
  public IssueRepository paymentApi;
  public SubscriptionRepository billingRepository;
  /**
   * Shared by every Rx call here and by the purchase handler; disposed in onDestroy.
   */
  public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

  public PaymentConfirmationFragment(@Nullable android.os.Bundle args) {
    super(args);
  }

  /**
   * Height is the info container's first child plus its bottom padding plus the toolbar, e.g. 600
   * + 16 + 56 = 672; width comes from the dialog_width dimension. screenSize is not used, and p is
   * left untouched when there is no view.
   */
  @Override
  public void getDialogSize(int screenSize, Point p) {
    View view = getView();
    if (view != null) {
      ViewGroup infoContainer = view.findViewById(R.id.payment_confirmation_info);
      View firstChild = infoContainer.getChildAt(0);
      p.y = firstChild.getHeight() + firstChild.getPaddingBottom() + findToolbar(container).getHeight();
      p.x = view.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
    }
  }

  public final void setupDialogToolbar(View root, String title) {
    View toolbar = findToolbar(root);
    TextView titleView = root.findViewById(R.id.dialog_title);
    titleView.setText(title);
    final ImageView actionImage = toolbar.findViewById(R.id.dialog_close);
    if (actionImage != null) {
      actionImage.setImageResource(R.drawable.ic_close);
      // Action 3 is the close action of the shared click listener.
      actionImage.setOnClickListener(new ActionClickListener(this, 3));
    }
  }

  /**
   * Builds a multi-line summary: card type with the last four digits (e.g. "4111111111111111"
   * gives "***1111"), holder, street, state with country, then zip. The card number must have at
   * least four characters, otherwise substring throws.
   */
  public String buildCardSummary() {
    String cardNumber = billingInfo.fields.get(R.id.payment_credit_card_number);
    String country = billingInfo.fields.get(R.id.user_credit_card_country);
    // The country value may hold several ";"-separated parts; only the first one is shown
    return billingInfo.fields.get(R.id.payment_credit_card_type) + " ***" + cardNumber.substring(cardNumber.length() - 4) + "\n"
            + billingInfo.fields.get(R.id.payment_credit_card_holder) + "\n"
            + billingInfo.fields.get(R.id.payment_credit_card_street) + "\n"
            + billingInfo.fields.get(R.id.payment_credit_card_state) + " "
            + (!TextUtils.isEmpty(country) && country.contains(";") ? country.split(";")[0] : country) + "\n"
            + billingInfo.fields.get(R.id.payment_credit_card_zip);
  }

  /**
   * Picks the fee label from the bundle's period; any period other than yearly, half-yearly or
   * quarterly gets the monthly label.
   */
  public final String getBundleFeeText(Context context, Bundle bundle) {
    switch (bundle.getPeriodType()) {
      case Yearly:
        return context.getResources().getString(R.string.payment_yearly_fee);
      case HalfYearly:
        return context.getResources().getString(R.string.payment_half_yearly_fee);
      case Quarterly:
        return context.getResources().getString(R.string.payment_quarterly_fee);
      default:
        return context.getResources().getString(R.string.payment_monthly_fee);
    }
  }

  public final View findToolbar(View view) {
    return view.findViewById(R.id.toolbar);
  }

  /**
   * Fills issue, price and total fields for the first non-null target, with labels fitting that
   * kind. startTracking is true only from onCreateView, so the confirmation event is tracked once
   * per view and not again when the receipt rebinds the same fields. If every target is null the
   * fields keep their inflated text.
   */
  public final void bindPriceDetails(final View root, boolean startTracking) {
    TextView issueLabel = root.findViewById(R.id.payment_issue_label);
    TextView issueText = root.findViewById(R.id.payment_issue);
    TextView priceLabel = root.findViewById(R.id.payment_price_label);
    TextView priceText = root.findViewById(R.id.payment_price);
    TextView paymentTotalPrice = root.findViewById(R.id.payment_total_price);

    if (subscription != null) {
      issueLabel.setText(R.string.subscription_plan);
      priceLabel.setText(R.string.payment_monthly_fee);
      issueText.setText(subscription.title);
      priceText.setText(subscription.price);
      paymentTotalPrice.setText(subscription.price);

      if (startTracking) {
        AppComponent2.getInstance().analyticsTracker.trackPaymentConfirmation(AnalyticsTracker.PurchaseType.Subscription);
      }
    } else if (bundleProduct != null) {
      issueLabel.setText(R.string.subscription_plan);

      BundleProduct.Period bundleInfo = bundleProduct.period;

      // Days units use the days plural, any other unit the monthly one, formatted with the period
      // count: a count of 3 in days picks the "3 days" form.
      @PluralsRes
      int period = (bundleInfo.unit == BundleProduct.Period.Unit.Days
              ? R.plurals.payment_days_fee
              : R.plurals.payment_monthly_fee);
      priceLabel.setText(getResources().getQuantityString(
              period, bundleInfo.count, bundleInfo.count));
      issueText.setText(bundleProduct.title);
      priceText.setText(bundleProduct.formattedPrice);
      paymentTotalPrice.setText(bundleProduct.formattedPrice);
      if (startTracking) {
        AppComponent2.getInstance().analyticsTracker.trackPaymentConfirmation(AnalyticsTracker.PurchaseType.Subscription);
      }

    } else if (newspaperBundle != null) {
      // This branch also reads bundle, so a newspaper bundle needs its bundle arg. A prepaid
      // issue-date list is a single copy and keeps the layout's default labels; anything else is
      // shown as a plan.
      if (!bundle.isPrepaidIssueDateList()) {
        issueLabel.setText(R.string.subscription_plan);
        priceLabel.setText(getBundleFeeText(root.getContext(), bundle));
        issueText.setText(bundle.getDescription());
        if (startTracking) {
          AppComponent2.getInstance().analyticsTracker.trackPaymentConfirmation(AnalyticsTracker.PurchaseType.Subscription);
        }
      } else {
        issueText.setText(newspaperBundle.getTitle());
        if (startTracking) {
          AppComponent2.getInstance().analyticsTracker.trackPaymentConfirmation(AnalyticsTracker.PurchaseType.SingleCopy);
        }
      }
      // Price comes from the newspaper bundle but in the bundle's currency.
      priceText.setText(newspaperBundle.formatPrice(bundle.getCurrency()));
      paymentTotalPrice.setText(newspaperBundle.formatPrice(bundle.getCurrency()));
    } else if (bundle != null) {
      issueLabel.setText(R.string.subscription_plan);
      priceLabel.setText(getBundleFeeText(root.getContext(), bundle));
      issueText.setText(bundle.getDescription());
      priceText.setText(bundle.getFormattedPrice());
      paymentTotalPrice.setText(bundle.getFormattedPrice());
      if (startTracking) {
        AppComponent2.getInstance().analyticsTracker.trackPaymentConfirmation(AnalyticsTracker.PurchaseType.Subscription);
      }
    } else if (issuesResponse != null) {
      // Single issue: title followed by the formatted issue date in parentheses.
      issueText.setText(issuesResponse.getTitle() + " (" + Formatters.format(issuesResponse.getIssueDate()) + ")");
      priceText.setText(issuesResponse.getPrice());
      paymentTotalPrice.setText(issuesResponse.getPrice());
      if (startTracking) {
        AppComponent2.getInstance().analyticsTracker.trackPaymentConfirmation(AnalyticsTracker.PurchaseType.SingleCopy);
      }
    }

    // Re-measures the dialog because the bound text can change its height.
    NewspaperHelper.refreshDialogLayout(this);
  }

  /**
   * Starts payment for the same target bindPriceDetails shows. Subscriptions go through the
   * subscription request with a progress dialog. Bundle products, newspaper bundles and plain
   * bundles go through submitPayment. Anything else is treated as a single issue and opened
   * through an IssueOpener, which needs a non-null issuesResponse and a ReaderActivity host.
   */
  public final void startPurchase() {

    if (subscription != null) {
      // Captured so the success consumer receives the subscription that was submitted, even if the
      // field changes later.
      final Subscription currentSubscription = subscription;
      showProgressDialog(null);

      final io.reactivex.disposables.Disposable handle =
              app.api.SubscriptionRepository
                      .submitSubscriptionRequest(getActivity(), service, currentSubscription.id, null)
                      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                      .subscribe(new SubscriptionConsumer((PaymentConfirmationFragment) this, currentSubscription), new ErrorCallback(this));
      disposables.add(handle);
    } else if (bundleProduct != null) {
      submitPayment(
              bundleProduct.index,
              bundleProduct.getPrice(),
              bundleProduct.getCurrency(),
              null,
              null,
              bundleProduct.prepaid
      );
    } else if (newspaperBundle != null) {
      // An expiry date is passed only for prepaid issue-date lists, taken from the newspaper
      // bundle's issue date; other bundles pass null.
      Date validToDate = null;
      if (bundle.isPrepaidIssueDateList()) {
        validToDate = newspaperBundle.getIssueDate();
      }

      // Prepaid is true whenever the bundle type is anything but Undefined.
      submitPayment(
              bundle.getIndex(),
              newspaperBundle.getPrice(),
              bundle.getCurrency(),
              newspaperBundle.getBundleCid(),
              validToDate,
              bundle.getBundleType() != Bundle.PrepaidType.Undefined
      );
    } else if (bundle != null) {
      submitPayment(bundle.getIndex(),
              bundle.getPrice(),
              bundle.getCurrency(),
              null,
              null,
              bundle.getBundleType() != Bundle.PrepaidType.Undefined
      );
    } else {
      final IssueOpener issueOpener = AppComponent2.getInstance().createPresenterComponent((ReaderActivity) getActivity());
      issueOpener.issueCode = issuesResponse.getCid();
      issueOpener.issueDate = issuesResponse.getIssueDate();
      issueOpener.service = service;
      issueOpener.landscape = issuesResponse.landscape;
      issueOpener.includeSupplements = issuesResponse.includeSupplements;
      issueOpener.useCache = true;
      issueOpener.skipMessageQueue = issuesResponse.skipMessageQueue;
      issueOpener.finishCallback = new ProfileListener(this);
      // Stored before open() so onDestroy can release it even if the dialog closes while opening.
      pendingRequest = issueOpener;
      issueOpener.open();
    }
  }

  /**
   * Runs a purchase through a PurchaseErrorHandler built with this controller's service and shared
   * disposables, reporting the outcome to a PurchaseCallback bound to this controller.
   */
  public final void submitPayment(int bundleIndex, double price, String currency,
                             String promoCodeName,
                             Date validToDate,
                             boolean isPrepaid) {
    PurchaseErrorHandler errorHandler = new PurchaseErrorHandler(
            service,
            this,
            disposables);
    errorHandler.purchase(
            getActivity(),
            bundleIndex,
            price,
            currency,
            promoCodeName,
            validToDate,
            isPrepaid,
            new PurchaseCallback(this));
  }

  /**
   * Replaces the confirmation content inside the container with the receipt layout and reuses
   * bindPriceDetails without tracking. It needs billingInfo with a card number of at least four
   * characters, because buildCardSummary reads it.
   */
  public final void showReceipt() {
    ViewGroup container = this.container;
    LayoutInflater inflater = LayoutInflater.from(container.getContext());

    View view = inflater.inflate(R.layout.payment_receipt, container, false);

    container.removeAllViews();
    container.addView(view);
    // Layout params exist because inflate was given the container as parent; they are overridden
    // here so the receipt fills the container.
    view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

    setupDialogToolbar(view, getString(R.string.payment_receipt));

    TextView userInfo = view.findViewById(R.id.receipt_user_info);
    TextView billingInfo = view.findViewById(R.id.receipt_billing_info);

    // User line: current date, then the service display title with its fallback name in
    // parentheses.
    userInfo.setText(
            Formatters.format(Calendar.getInstance().getTime())
                    + "\n"
                    + service.displayTitle
                    + "(" + service.fallbackName + ")");
    billingInfo.setText(buildCardSummary());
    bindPriceDetails(view, false);

    // The receipt hides the close icon and offers done actions instead: toolbar done is action 4,
    // the receipt button is action 5.
    view.findViewById(R.id.dialog_close).setVisibility(View.GONE);
    View done = view.findViewById(R.id.dialog_toolbar_done);
    if (done != null) {
      done.setVisibility(View.VISIBLE);
      done.setOnClickListener(new ActionClickListener(this, 4));
    }

    view.findViewById(R.id.receipt_done_button)
        .setOnClickListener(new ActionClickListener(this, 5));

    NewspaperHelper.refreshDialogLayout(this);
  }

  /**
   * Redraws the billing row from billingInfo. With a card number it shows the card summary in the
   * normal colour, wires the toolbar confirm (action 2) and enables the process button. Without
   * one it shows the enter-billing prompt, paints text and chevron in the error colour and
   * disables the button.
   */
  public final void refreshBillingInfo() {
    boolean cardInfoExists = billingInfo != null && !TextUtils.isEmpty(billingInfo.fields.get(R.id.payment_credit_card_number));
    String billingInfoText = getString(R.string.enter_billing_info);
    if (cardInfoExists) {
      billingInfoText = buildCardSummary();
    }

    if (cardInfoExists) {
      TextView confirmAction = findToolbar(container).findViewById(R.id.dialog_confirm);
      if (confirmAction != null) {
        confirmAction.setText(getString(R.string.btn_confirm).toUpperCase());
        confirmAction.setOnClickListener(new ActionClickListener(this, 2));
      }
    }

    billingText.setText(billingInfoText);
    // Drawables are cleared first, then the chevron is re-set tinted to match the chosen text
    // colour.
    billingText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    final Drawable rightDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(
            getResources().getDrawable(R.drawable.ic_chevron_right_black_24dp));
    if (!cardInfoExists) {
      int errorColor = getResources().getColor(R.color.design_textinput_error_color);
      billingText.setTextColor(errorColor);
      rightDrawable.setTintList(ColorStateList.valueOf(errorColor));
    } else {
      billingText.setTextColor(textColor);
      rightDrawable.setTint(textColor);
      rightDrawable.setTintList(ColorStateList.valueOf(textColor));
    }
    billingText.setCompoundDrawablesWithIntrinsicBounds(
            null, null, rightDrawable, null
    );
    // Action 1 starts processing; the listener is set even while the button is disabled.
    processButton.setOnClickListener(new ActionClickListener(this, 1));
    processButton.setEnabled(cardInfoExists);

    NewspaperHelper.refreshDialogLayout(this);
  }

  /**
   * Only request 1000 with RESULT_OK is handled; data is read without a null check. The new
   * billing info is shown, then the purchase target is refreshed: subscriptions are reloaded, and
   * every other case refetches the issue from issuesResponse, so those paths need issuesResponse
   * to be non-null.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
      billingInfo = data.getParcelableExtra("billing_info");
      getView();

      refreshBillingInfo();
      // The true flag is passed on the reload; results go to PermissionsResult and errors are only
      // logged.
      if (subscription != null) {
        io.reactivex.disposables.Disposable reg =
              this.billingRepository.getSubscriptions(this.service, true)
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .subscribe(new PermissionsResult((PaymentConfirmationFragment) this, subscription), ErrorLogger.LOG_ERROR);
        disposables.add(reg);
      } else if (bundleProduct != null){
        // The fetch runs on the io scheduler and its result is delivered on the main thread to a
        // callback that also receives the bundle product.
        disposables.add(paymentApi.fetchIssues(
                issuesResponse.getCid(),
                issuesResponse.getIssueDate(),
                issuesResponse.includeSupplements,
                issuesResponse.service,
                null,
                true
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new IssueBundleCallback(this, bundleProduct)));
      } else {
        // Newspaper bundles, plain bundles and single issues all land here and use the same issue
        // fetch, handled by RefreshResultFunction.
        disposables.add(paymentApi.fetchIssues(
                issuesResponse.getCid(),
                issuesResponse.getIssueDate(),
                issuesResponse.includeSupplements,
                issuesResponse.service,
                null,
                true
          )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((status, error) -> new RefreshResultFunction(this).invoke(status, error)));
      }
      NewspaperHelper.refreshDialogLayout(this);
    }
  }

  /**
   * Order matters: the container and inflated view must exist before the toolbar and price fields
   * are bound, args must be read before bindPriceDetails, and textColor must be captured before
   * refreshBillingInfo can repaint the text.
   */
  @Override
  public View onCreateView(final LayoutInflater inflater, ViewGroup parent, @Nullable android.os.Bundle savedInstanceState) {
    AppComponent component = (AppComponent) ComponentHolder.instance;
    AppConfig appConfig = component.appConfig.get();
    Context context = component.context.get();
    DeviceIdProvider deviceIdProvider = component.deviceIdProvider.get();
    paymentApi = new IssueRepository();
    this.billingRepository = component.subscriptionRepository.get();
    // A new container is made for each created view, and onCreateView returns it instead of the
    // inflated layout.
    container = new FrameLayout(parent.getContext());
    View view = inflater.inflate(R.layout.payment_confirmation, parent, false);
    container.addView(view);
    view.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    view.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

    AppComponent2.getInstance().analyticsTracker.trackPageView("/pressreader/payment/confirmation");

    setupDialogToolbar(view, getString(R.string.confirmation));

    // Every target arg may be absent; the first non-null one in the bindPriceDetails order decides
    // the flow.
    service = getArgs().getParcelable(EXTRA_SERVICE);
    subscription = getArgs().getParcelable(EXTRA_SUBSCRIPTION);
    bundleProduct = getArgs().getParcelable(EXTRA_SELECTED_BUNDLE_PRODUCT);
    issuesResponse = getArgs().getParcelable(EXTRA_GET_ISSUES_RESPONSE);
    bundle = getArgs().getParcelable(EXTRA_SELECTED_BUNDLE);
    newspaperBundle = getArgs().getParcelable(EXTRA_NEWSPAPER_BUNDLE);
    // Falls back to the issue's own service when no service arg was given.
    if (service == null && issuesResponse != null) {
      service = issuesResponse.service;
    }

    // True so the confirmation is tracked once when the view is created.
    bindPriceDetails(view, true);

    billingInfo = getArgs().getParcelable("billing_info");

    processButton = view.findViewById(R.id.billing_info_process_button);
    billingText = view.findViewById(R.id.payment_billing_info);

    // Read before refreshBillingInfo, which may set the error colour.
    textColor = billingText.getTextColors().getDefaultColor();
    refreshBillingInfo();
    billingText.setOnClickListener(new ActionClickListener(this, 0));

    NewspaperHelper.refreshDialogLayout(this);
    return container;
  }

  /**
   * Releases any pending issue opener, then disposes all subscriptions; RxJava's
   * CompositeDisposable also disposes anything added after this point straight away.
   */
  @Override
  public void onDestroy() {
    if (pendingRequest != null) {
      pendingRequest.release();
    }
    disposables.dispose();
    super.onDestroy();
  }
}
