/*
 * Shows the billing-information form in a dialog-style controller, checks the entered card details
 * and sends them to the profile service as an XML credit-card update. onCreateView gets the view
 * model and registers BillingResultObserver instances on its loading, error and billing-info
 * streams. It then reads the service, billing data, promo subscription and trial flag from the
 * arguments and hands them to BillingInfoView. The toolbar's confirm button calls submitPayment,
 * which validates the form, copies its text into registrationFields, builds the request body and
 * subscribes to the call. Results come back through the view model's streams to those observers.
 */
package accountsettings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import app.account2.CreditUpdateMapper;
import app.account2.ProfileRepository;
import analyser.ServiceAnalyser;
import app.analytics2.AnalyticsTracker;
import api.ProfileApi;
import app.di2.AppComponent;
import app.di.ComponentHolder;
import app.di.AppComponent2;
import dialog.DialogCallback;
import forms.FormValueReader;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.messages.ViewHelpers;
import app.newsfeed.BaseController;
import app.newsfeed.DialogContract;
import app.registration.ErrorConsumer;
import app.registration.FieldsConsumer;
import app.registration.PaymentResultMapper;
import app.registration.RegistrationViewModel;
import app.registration.ServiceResultMapper;
import app.response.DqActivation;
import app.response.DqRequest;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import server.ServiceCall;
import update.UpdateData;
import update.UpdateDataList;
import fields.UpdateField;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.RegistrationFieldIds;
import com.evsanor.pressreader.android.registration.Subscription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Pattern;

public class BillingInfoFragment extends BaseController implements DialogContract {
    /**
     * Identifies the device in the request body through its username and password; read from the
     * "extra_service" argument.
     */
    public Service service;
    public BillingInfoUiData billingInfo;
    public BillingInfoView billingInfoView;
    public Toolbar toolbar;
    /**
     * When true, the request body gets an is-for-trial element; read from
     * "navigate_to_trial_dialog", default false.
     */
    public boolean navigateToTrialDialog;
    public Subscription promoSubscription;
    /**
     * Field readers keyed by view id and loaded from the base registration config; submitPayment
     * writes the card type and the form text into them before it builds the request.
     */
    public SparseArray<FormValueReader> registrationFields;
    public ServiceAnalyser analyser;
    public ViewModelProvider.Factory viewModelFactory;
    public RegistrationViewModel viewModel;
    /**
     * Analytics tracker taken from the application component at construction; each view creation
     * records once that the billing form was shown.
     */
    public AnalyticsTracker presenter;

    public BillingInfoFragment(Bundle args) {
        super(args);
        presenter = AppComponent2.getInstance().analyticsTracker;
    }

    /**
     * Height is the form content (the first child of billing_data) plus the toolbar, and width is
     * the dialog_width dimension. Leaves point unchanged when there is no view, and relies on
     * toolbar having been set in onCreateView.
     */
    @Override
    public void getDialogSize(int position, Point point) {
        View view = getView();
        if (view != null) {
            ViewGroup container = view.findViewById(R.id.billing_data);
            View content = container.getChildAt(0);
            point.y = content.getHeight() + toolbar.getHeight();
            Resources resources = view.getResources();
            point.x = resources.getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app.di.AppComponentInterface component = ComponentHolder.instance;
        viewModelFactory = ((AppComponent) component).viewModelFactory.get();
        ViewModelProvider provider = new ViewModelProvider(getViewModelStore(), viewModelFactory);
        viewModel = provider.get(RegistrationViewModel.class);
        // All three observers are the same class and differ only by type code: 0 toggles the
        // progress dialog, 1 shows the error alert, 2 finishes with the saved billing info.
        viewModel.loading.observe(getViewLifecycleOwner(), new BillingResultObserver(this, 0));
        viewModel.error.observe(getViewLifecycleOwner(), new BillingResultObserver(this, 1));
        viewModel.billingInfo.observe(getViewLifecycleOwner(), new BillingResultObserver(this, 2));

        View view = inflater.inflate(R.layout.billing_info, container, false);
        registrationFields = new SparseArray<>();
        analyser = new ServiceAnalyser();

        // setup toolbar
        toolbar = view.findViewById(R.id.toolbar);
        TextView dialogConfirm = toolbar.findViewById(R.id.dialog_confirm);
        if (dialogConfirm != null) {
            dialogConfirm.setText(R.string.abc_action_mode_done);
            // Confirm calls submitPayment (action 0); the close icon below finishes the fragment
            // (action 1).
            dialogConfirm.setOnClickListener(new BillingButtonListener(this, 0));
        }
        TextView dialogTitle = view.findViewById(R.id.dialog_title);
        dialogTitle.setText(R.string.billing_information);
        ImageView button = toolbar.findViewById(R.id.dialog_close);
        if (button != null) {
            button.setOnClickListener(new BillingButtonListener(this, 1));
        }
        // init data
        billingInfo = getArgs().getParcelable("billing_info");
        service = getArgs().getParcelable("extra_service");
        promoSubscription = getArgs().getParcelable("promo_subscription");
        // Fills registrationFields from the raw config resource; submitPayment later looks entries
        // up by view id, such as the card type and expiry fields.
        ViewHelpers.loadRegistrationConfigs(registrationFields, R.raw.registration_config_base);
        navigateToTrialDialog = getArgs().getBoolean("navigate_to_trial_dialog", false);

        billingInfoView = view.findViewById(R.id.billing_info_view);
        billingInfoView.setup(getActivity(), analyser, billingInfo, promoSubscription, navigateToTrialDialog, new DialogCallback(this));

        presenter.trackBillingInfoForm();

        return view;
    }

    /*
     * Actions
     */

    public final void submitPayment() {
        // With a non-empty number, the dashes are removed and the card type is detected from
        // prefix and length. An unknown type puts an error on the number field and stops there.
        // Otherwise, or when the number is empty, the generic billing field validation decides,
        // and nothing is sent if it fails.
        BillingInfoView infoView = billingInfoView;
        Activity activity = getActivity();
        SparseArray<FormValueReader> fields = registrationFields;
        ServiceAnalyser fieldAnalyser = analyser;
        String cardNumber = ViewHelpers.getTextFromView(infoView.formView, R.id.payment_credit_card_number);
        boolean allFieldsValid;
        if (!TextUtils.isEmpty(cardNumber)) {
            // Example: "4111-1111-1111-1111" becomes "4111111111111111", 16 characters (a 4,
            // twelve more, then the optional three), which matches Visa. '#' and '*' are accepted
            // in the middle, so the masked "4111********1111" also resolves to Visa.
            String digits = cardNumber.replace("-", "");
            // detect the card type from the number
            String cardType;
            if (Pattern.matches("^4[0-9#*]{12}(?:[0-9]{3})?$", digits)) {
                cardType = "Visa";
            } else if (Pattern.matches("^5[1-5][0-9#*]{14}$", digits)) {
                cardType = "MasterCard";
            } else if (Pattern.matches("^3[47][0-9#*]{13}$", digits)) {
                cardType = "Amex";
            } else if (Pattern.matches("^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$", digits)) {
                cardType = "Diners Club";
            } else if (Pattern.matches("^6(?:011|5[0-9]{2})[0-9#*]{12}$", digits)) {
                cardType = "Discover";
            } else if (Pattern.matches("^(?:2131|1800|35\\d{3})[0-9#*]{11}$", digits)) {
                cardType = "JCB";
            } else {
                cardType = null;
            }
            // No known prefix and length: the mismatch message is shown on the number field and no
            // other field is validated.
            if (cardType == null) {
                fieldAnalyser.showFieldError(
                        ((LabeledEditTextLayout) infoView.findViewById(R.id.payment_credit_card_number)).getTextView(),
                        activity.getString(R.string.error_credit_card_number_not_match));
                allFieldsValid = false;
            } else {
                // Stores the detected type so that it is validated and sent with the other fields.
                fields.get(R.id.payment_credit_card_type).value = cardType;
                allFieldsValid = fieldAnalyser.validateFields(activity, infoView.formView, RegistrationFieldIds.billingFields, fields);
            }
        } else {
            allFieldsValid = fieldAnalyser.validateFields(activity, infoView.formView, RegistrationFieldIds.billingFields, fields);
        }

        if (allFieldsValid) {
            showProgressDialog(null);
            BillingInfoView filledView = billingInfoView;
            SparseArray<FormValueReader> fieldValues = registrationFields;
            // Copies the current text of each listed input into its field reader. Country and
            // expiry go through their own readers below, so every card value is current before the
            // update data is collected.
            ViewHelpers.fillTexts(fieldValues, filledView.formView, R.id.payment_credit_card_holder,
                    R.id.payment_credit_card_number,
                    R.id.payment_credit_cvv,
                    R.id.payment_credit_card_street,
                    R.id.payment_credit_card_city,
                    R.id.payment_credit_card_state,
                    R.id.payment_credit_card_zip);
            fieldValues.get(R.id.user_credit_card_country).readValue(filledView.formView);
            fieldValues.get(R.id.payment_credit_card_expire_year).readValue(filledView.formView);
            fieldValues.get(R.id.payment_credit_card_expire_month).readValue(filledView.formView);

            RegistrationViewModel model = viewModel;
            Service currentService = service;
            boolean forTrial = navigateToTrialDialog;
            SparseArray<FormValueReader> mapping = registrationFields;
            BillingInfoUiData currentBillingInfo = billingInfo;
            Context context = getActivity();
            // Resolved here and handed to both consumers as the fallback error text.
            String errorMessage = context.getResources().getString(R.string.error_unexpected_error);
            ProfileRepository repository = model.repository;
            UpdateData updateData = new UpdateData();
            // Only fields with a non-empty value enter the update; each is keyed by field id and
            // holds its XML node name and value.
            for (int i = 0; i < mapping.size(); i++) {
                UpdateField field = mapping.valueAt(i);
                if (!TextUtils.isEmpty(field.value)) {
                    updateData.fields.put(field.fieldId, new Pair<>(field.nodeName, field.value));
                }
            }

            ProfileApi api = repository.api;
            StringBuilder body = new StringBuilder();
            ProfileApi.Companion companion = ProfileApi.companion;
            // Fixed header elements: device username and activation number from the service,
            // carrier and client number from the API's general info; the username and carrier are
            // HTML-encoded.
            String deviceUserName = TextUtils.htmlEncode(currentService.username);
            body.append(ProfileApi.Companion.xmlElement(companion, "device-username", deviceUserName));
            String operatorName = TextUtils.htmlEncode(api.generalInfo.getNetworkOperator());
            body.append(ProfileApi.Companion.xmlElement(companion, "carrier-id", operatorName));
            body.append(ProfileApi.Companion.xmlElement(companion, "client-number", String.valueOf(api.generalInfo.clientNumber)));
            body.append(ProfileApi.Companion.xmlElement(companion, "activation-number", String.valueOf(currentService.password)));

            // does the update touch any of the credit card fields?
            Iterator<Integer> iterator = updateData.fields.keySet().iterator();
            // Becomes true at the first updated field id found in cardFields; the loop stops
            // there.
            boolean hasCardField = false;
            while (iterator.hasNext()) {
                int fieldId = iterator.next();
                if (RegistrationFieldIds.cardFields.contains(fieldId)) {
                    hasCardField = true;
                    break;
                }
            }

            ArrayList<Pair<String, String>> list;
            // A full card update (a card field plus both CVV and number present) appends the card
            // fields in cardFieldOrder order, skipping absent ones, to an UpdateDataList built
            // from the data.
            if (hasCardField && updateData.contains(R.id.payment_credit_cvv)
                    && updateData.contains(R.id.payment_credit_card_number)) {
                list = new UpdateDataList(updateData);
                for (int fieldId : RegistrationFieldIds.cardFieldOrder) {
                    Pair<String, String> pair = updateData.fields.get(fieldId);
                    if (pair != null) {
                        list.add(pair);
                    }
                }
            } else {
                // Otherwise the number is sent with any eight-asterisk run replaced by
                // "-####-####-", so "4111********1111" becomes "4111-####-####-1111"; all fields
                // then follow in the map's iteration order.
                if (updateData.contains(R.id.payment_credit_card_number)) {
                    Pair<String, String> pair = updateData.fields.get(R.id.payment_credit_card_number);
                    String maskedNumber = pair.second.replace("********", "-####-####-");
                    updateData.fields.put(R.id.payment_credit_card_number, new Pair<>(pair.first, maskedNumber));
                }
                Collection<Pair<String, String>> values = updateData.fields.values();
                list = new ArrayList<>(values);
            }
            for (Pair<String, String> field : list) {
                String tag = field.first;
                String value = field.second;
                // Each pair becomes <node>value</node>; the value is HTML-encoded and the tag name
                // is used as it is.
                body.append("<" + tag + ">" + TextUtils.htmlEncode(value) + "</" + tag + ">");
            }
            if (forTrial) {
                body.append("<is-for-trial>1</is-for-trial>");
            }
            // The checkout-challenge-support flag is added in every case, then the whole body is
            // wrapped in an authentication element.
            StringBuilder fullBody = body.append("<checkout-challenge-support>1</checkout-challenge-support>");
            DqActivation activation = currentService.toSubscriptionInfo();
            String bodyText = fullBody.toString();
            String requestBody = "<authentication>" + bodyText + "</authentication>";
            DqRequest request = new DqRequest(activation, "update-credit-card", requestBody, false, false, 16);
            // Everything before observeOn, including CreditUpdateMapper and ServiceResultMapper,
            // runs on the io scheduler; PaymentResultMapper and both consumers run on the main
            // thread. FieldsConsumer gets the mapping and billing info, and ErrorConsumer gets the
            // fallback message.
            Disposable disposable = api.client.execute(request)
                    .map(new CreditUpdateMapper<>(repository))
                    .subscribeOn(Schedulers.io())
                    .map(new ServiceResultMapper<>(currentService))
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(new PaymentResultMapper<>(context))
                    .subscribe(new FieldsConsumer<>(model, mapping, errorMessage, currentBillingInfo),
                            new ErrorConsumer<>(model, errorMessage));
            // The subscription is held in the view model's subscriptions container, not in the
            // fragment.
            model.subscriptions.add(disposable);
        }
    }
}
