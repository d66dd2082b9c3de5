/*
 * Builds and runs the subscription settings screen. onCreateView fetches its dependencies from the
 * application component and creates a ServiceViewModel. It subscribes observer objects, each built
 * with this controller, to the model's live data. It then inflates the layout and wires the
 * toolbar and status-view buttons to listener objects. The row builders and formatters work only
 * from their arguments and resources. Results of the billing and purchase screens come back
 * through onActivityResult, which reloads billing info or moves on to an offer or a trial.
 * getViewModel, getAppConfig and the analytics field can only be used after onCreateView has run;
 * before that they throw.
 */
package accountsettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import app.analytics2.CompositeAnalyticsTracker;
import app.newsfeed.BaseController;
import app.newspaper.CommonExtensionsKt;
import app.settings2.AppConfig;
import app.di.ComponentHolder;
import app.di2.AppComponent;
import app.nav.ViewNavigator;
import app.di.AppProviderFactory;
import app.fensator.FensaTorController;
import ui.ToolbarUtils;
import app.analytics.DimensionUtils;
import app.registration.ServiceViewModel;

public final class SettingsFragment extends BaseController {
    /**
     * CreditCardClickListener passes this request code when it opens the billing editor, and
     * onActivityResult matches it to reload billing info.
     */
    static final int REQUEST_UPDATE_BILLING_INFO = 6001;
    /**
     * For this request code, onActivityResult reads the chosen subscription from the returned
     * intent.
     */
    static final int REQUEST_PURCHASE_SUBSCRIPTION = 2001;

    public ServiceViewModel viewModel;
    public CompositeAnalyticsTracker analytics;
    public AppConfig appConfiguration;
    public Toolbar toolbar;
    /**
     * Kept apart from the toolbar, so a value set before the view exists is applied when
     * onCreateView inflates the toolbar.
     */
    public boolean toolbarHidden;
    /**
     * Emptied in onDestroyView, so no switch from a destroyed view hierarchy stays referenced.
     */
    public HashMap<String, SettingsSwitchView> switches = new HashMap<>();

    public SettingsFragment(Bundle bundle) {
        super(bundle);
    }

    /**
     * The header says either expiry or billing date, depending on expires. The value is the date
     * as day, full month name and four-digit year in the default locale at call time.
     */
    public final SettingsPropertyView createDateView(Date date, boolean expires, Context context) {
        int title = expires
                ? R.string.subscription_expires_header
                : R.string.subscription_billing_date_header;
        SimpleDateFormat custom = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());
        SettingsPropertyView view = new SettingsPropertyView(context);
        view.getName().setText(title);
        view.getValue().setText(custom.format(date));
        return view;
    }

    /**
     * Builds a headline row: height wraps its content, 16 dp vertical padding, a bold sans-serif
     * title of up to two lines at the big-name size, and a subtitle shown only when it is not
     * null.
     */
    public final SettingsPropertyView createPropertyView(String title, String subtitle, Context context) {
        SettingsPropertyView view = new SettingsPropertyView(context);
        view.getPropertyView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        int padding = DimensionUtils.dpToPx(16);
        View propertyView = view.getPropertyView();
        propertyView.setPadding(propertyView.getPaddingLeft(), padding, propertyView.getPaddingRight(), padding);

        view.getName().setText(title);
        // The dimension resource is already resolved to pixels, so the size is set in
        // COMPLEX_UNIT_PX to avoid scaling it a second time.
        view.getName().setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.settings_property_big_name_size)
        );
        view.getName().setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        view.getName().setMaxLines(2);

        view.getValue().setText(subtitle);
        // GONE rather than INVISIBLE, so a row without a subtitle takes no space for the value.
        view.getValue().setVisibility(subtitle != null ? View.VISIBLE : View.GONE);

        // INVISIBLE hides the divider but keeps the space it takes in the layout.
        view.getDivider().setVisibility(View.INVISIBLE);
        return view;
    }

    /**
     * Unlimited wins over trial: both true gives the unlimited subtitle. Both false gives null,
     * which createPropertyView turns into a hidden value line.
     */
    public final String formatStatus(boolean unlimited, boolean trial) {
        return unlimited
                ? getString(R.string.subscription_unlimited_subtitle)
                : trial
                ? getString(R.string.subscription_trial_subtitle)
                : null;
    }

    /**
     * Throws UninitializedPropertyAccessException when called before onCreateView has assigned
     * viewModel.
     */
    public final ServiceViewModel getViewModel() {
        ServiceViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            return viewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        throw null;
    }

    /** The same view model under the name the listeners of this screen use. */
    public final ServiceViewModel getServiceViewModel() {
        return getViewModel();
    }

    /**
     * The flag is stored even when the toolbar is not inflated yet, and onCreateView applies it
     * later.
     */
    public final void setToolbarHidden(boolean hidden) {
        this.toolbarHidden = hidden;

        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            ToolbarUtils.setVisible(toolbar, !hidden);
        }
    }

    /**
     * Gives the view full width, content height and the block bottom margin. The parameters are
     * LinearLayout ones, so the margin is honoured by a LinearLayout parent.
     */
    public final void addSettingsBlock(View view) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.bottomMargin = view.getResources().getDimensionPixelOffset(R.dimen.settings_block_bottom_margin);
        view.setLayoutParams(params);
    }

    /**
     * A switch with no window token is not attached yet, so the value waits for the first attach.
     */
    public final void setSwitchChecked(SwitchCompat switchView, boolean checked) {
        if (switchView.getWindowToken() == null) {
            // Defer the update until the switch is attached to a window
            switchView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Removed before applying, so later detach and reattach cycles don't reset the
                    // switch to this value again.
                    switchView.removeOnAttachStateChangeListener(this);
                    applyChecked(switchView, checked);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        } else {
            applyChecked(switchView, checked);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_UPDATE_BILLING_INFO) {
            ServiceViewModel viewModel = this.viewModel;
            if (viewModel != null) {
                Service service = viewModel.currentService;
                if (service != null) {
                    // Reloads billing info for the current service, which the billing observer
                    // then receives. With no current service, nothing is reloaded.
                    viewModel.loadBillingInfo(service);
                    return;
                }
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        } else if (requestCode == REQUEST_PURCHASE_SUBSCRIPTION) {
            // The chosen Subscription comes back under selected_subscription; a missing intent or
            // extra leaves it null.
            Subscription selectedSubscription = data != null ? (Subscription) data.getParcelableExtra("selected_subscription") : null;

            // A subscription that carries a fensaTor value goes to the FensaTor trial flow instead
            // of the offer screen. Its purchase callback is the no-op EmptyAction.
            if ((selectedSubscription != null ? selectedSubscription.fensaTor : null) != null) {
                FensaTorController controller = new FensaTorController(getActivity());
                controller.purchaseSubscription = EmptyAction.INSTANCE;
                controller.startTrial();
                return;
            }

            ViewNavigator  navigator = getPageController();
            Router router = getDialogRouter();

            BillingInfoUiData billingInfo;
            ServiceViewModel viewModel = this.viewModel;
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // Takes whatever billing data the live data holds now, or null when it has none
            // loaded; the offer screen receives it as is.
            billingInfo = CommonExtensionsKt.getDataOrNull(viewModel.billingInfo.getValue());

            ServiceViewModel serviceViewModel = this.viewModel;
            if (serviceViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }

            // Opens the offer on the dialog router for the current service, which may be null
            // here.
            navigator.openSubscriptionOffer(
                    router,
                    selectedSubscription,
                    billingInfo,
                    serviceViewModel.currentService,
                    false,
                    6002
            );
        }
    }

    @Override
    public void onAttach(View view) {
        super.onAttach(view);

        // Tracks the screen on every attach while an activity is present.
        Activity activity = getActivity();
        if (activity != null) {
            CompositeAnalyticsTracker compositeAnalyticsTracker = analytics;
            if (compositeAnalyticsTracker != null) {
                compositeAnalyticsTracker.trackMySubscriptionsScreen(activity);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("analytics");
                throw null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // int componentId = AccountsComponent.ID; (no counterpart: the one component is ComponentHolder.instance)
        app.di.AppComponentInterface component = ComponentHolder.instance;
        // Throws when the application component has not been set up.
        if (component == null) {
            Intrinsics.throwUninitializedPropertyAccessException("component");
            throw null;
        }
        AppComponent appComponent = (AppComponent) component;

        Context context = appComponent.context.get();

        // A new view model replaces any earlier one on each view creation, and the observers below
        // attach to the new one.
        viewModel = new ServiceViewModel(
                context,
                appComponent.profileRepository.get()
        );

        analytics = appComponent.analyticsTracker.get();
        appConfiguration = appComponent.appConfig.get();

        ServiceViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The error dialog is observed with the controller as lifecycle owner. The other observers
        // use the view's lifecycle and stop with the view.
        viewModel.errorDialog.observe(this, new PaymentEventObserver<>(this));
        viewModel.subscribeEnabled.observe(getViewLifecycleOwner(), new SignInObserver<>(this));
        viewModel.subscriptions.observe(getViewLifecycleOwner(), new SwitchStateObserver<>(this));
        viewModel.compositeState.observe(getViewLifecycleOwner(), new SubscriptionsObserver<>(this));
        viewModel.billingInfo.observe(getViewLifecycleOwner(), new CreditCardObserver<>(this));
        viewModel.loading.observe(getViewLifecycleOwner(), new ProgressObserver<>(this));

        View view = inflater.inflate(R.layout.my_subscriptions, container, false);

        toolbar = view.findViewById(R.id.toolbar);

        Toolbar localToolbar = toolbar;
        if (localToolbar != null) {
            // toolbarHidden ^ true is the negation: the toolbar shows unless
            // setToolbarHidden(true) was called earlier.
            ToolbarUtils.setVisible(localToolbar, toolbarHidden ^ true);
        }

        Toolbar localToolbar2 = toolbar;
        if (localToolbar2 != null) {
            localToolbar2.setNavigationOnClickListener(new BackClickListener(this));
        }

        // A layout without these status views or their buttons simply gets no listener; the data
        // status button goes to ContinueClickListener and the credit-card one to
        // RetryClickListener.
        LoadingStatusView dataStatusView = view.findViewById(R.id.data_status_view);
        if (dataStatusView != null) {
            View signInView = dataStatusView.getButton();
            if (signInView != null) {
                signInView.setOnClickListener(new ContinueClickListener(this));
            }
        }

        LoadingStatusView creditCardStatusView = view.findViewById(R.id.credit_card_status_view);
        if (creditCardStatusView != null) {
            View retryView = creditCardStatusView.getButton();
            if (retryView != null) {
                retryView.setOnClickListener(new RetryClickListener(this));
            }
        }

        return view;
    }

    @Override
    public void onDestroyView(View view) {
        super.onDestroyView(view);
        switches.clear();
    }

    /**
     * Throws UninitializedPropertyAccessException before onCreateView has set appConfiguration.
     */
    public final AppConfig getAppConfig() {
        AppConfig appConfig = appConfiguration;
        if (appConfig != null) {
            return appConfig;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appConfiguration");
        throw null;
    }
    /**
     * Capitalises the first character when it is lower case and leaves the rest untouched, so
     * "monthly plan" becomes "Monthly plan". An empty string, or one starting with any other
     * character, comes back unchanged.
     */
    public final String formatText(String uncapitalized) {
        if (!(uncapitalized.length() > 0)) {
            return uncapitalized;
        } else {
            char firstChar = uncapitalized.charAt(0);

            if (Character.isLowerCase(firstChar)) {
                StringBuilder builder = new StringBuilder();
                char titleCase = Character.toTitleCase(firstChar);
                // Title case is used where it differs from upper case, as for the digraph 'ǆ',
                // which becomes 'ǅ'. Otherwise the first character is upper-cased as a string in
                // the default locale, which in Turkish turns 'i' into 'İ'.
                if (titleCase != Character.toUpperCase(firstChar)) {
                    builder.append(titleCase);
                } else {
                    String substringBeforeIndex = uncapitalized.substring(0, 1);
                    Intrinsics.checkNotNullExpressionValue(substringBeforeIndex, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    Locale locale = Locale.getDefault();
                    Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
                    String value = substringBeforeIndex.toUpperCase(locale);
                    Intrinsics.checkNotNullExpressionValue(value, "(this as java.lang.String).toUpperCase(locale)");
                    builder.append(value);
                }

                String substringAfterIndex = uncapitalized.substring(1);
                Intrinsics.checkNotNullExpressionValue(substringAfterIndex, "(this as java.lang.String).substring(startIndex)");
                builder.append(substringAfterIndex);

                uncapitalized = builder.toString();
                Intrinsics.checkNotNullExpressionValue(uncapitalized, "StringBuilder().apply(builderAction).toString()");
                return uncapitalized;
            } else {
                return uncapitalized;
            }
        }
    }

    /**
     * Writes only on change, then jumps the drawables to their final state so the switch shows the
     * new position without the toggle animation.
     */
    private static final void applyChecked(SwitchCompat switchView, boolean checked) {
        if (switchView.isChecked() != checked) {
            switchView.setChecked(checked);
            switchView.jumpDrawablesToCurrentState();
        }
    }
}
