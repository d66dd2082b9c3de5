/*
 * Refreshes the credit-card block on the settings screen whenever billing data is emitted. Each
 * non-null resource first drives the card loading-status view. It then decides from the view
 * model's service state and the app config whether the block is shown at all. When it is shown,
 * the card number and expiry fields choose between a loading status, a masked card summary and an
 * update prompt. A click listener is attached that carries whether a card is set.
 */
package accountsettings;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import app.messages.ViewHelpers;
import app.registration.ServiceViewModel;
import app.service.Resource;

import ui.ToolbarUtils;

public final class CreditCardObserver<T> implements Observer<Resource> {
    public final SettingsFragment fragment;

    public CreditCardObserver(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Resource resource) {
        if (resource != null) {
            View view = fragment.getView();
            // Views are looked up again on each emission because the fragment's view is null when
            // it has not been created or has been destroyed, and null is then passed on.
            ViewHelpers.bindLoadingStatusWithDefaults(
                    resource,
                    view == null ? null : (LoadingStatusView) view.findViewById(R.id.credit_card_status_view),
                    null,
                    2
            );
        }

        if (resource != null) {
            BillingInfoUiData billingInfo = (BillingInfoUiData) resource.getValue();

            View rootView = fragment.getView();
            SettingsBlockView creditCardViewRaw = rootView == null ? null : (SettingsBlockView) rootView.findViewById(R.id.credit_card_layout);
            ServiceViewModel viewModel = fragment.viewModel;
            // Reading viewModel before the fragment assigns it throws an uninitialized-property
            // exception instead of yielding null.
            if (viewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }

            // The block is shown only when the service is active, card management is enabled and
            // no web subscription update URL is configured, so any non-empty URL hides it.
            boolean isCardAvail = viewModel.isServiceActive()
                    && viewModel.appConfig.getSettingsOptions().isCreditCardManagementEnabled()
                    && viewModel.appConfig.getOemBuildParams().getWebUpdateSubscriptionUrl().length() == 0;
            if (creditCardViewRaw != null) {
                ToolbarUtils.setVisible(creditCardViewRaw, isCardAvail);
            }

            if (isCardAvail) {
                // A null resource value or null field map gives null for the number, month and
                // year alike, so a missing billing record behaves like an unset card.
                Map<Integer, String> numberValues = billingInfo == null ? null : billingInfo.fields;
                String cardNumber = numberValues == null ? null : numberValues.get(R.id.payment_credit_card_number);
                Map<Integer, String> monthValues = billingInfo == null ? null : billingInfo.fields;
                String cardMonth = monthValues == null ? null : monthValues.get(R.id.payment_credit_card_expire_month);
                Map<Integer, String> yearValues = billingInfo == null ? null : billingInfo.fields;
                String cardYear = yearValues == null ? null : yearValues.get(R.id.payment_credit_card_expire_year);

                // Only the card number decides whether a card counts as set, and month and year
                // are not checked here.
                boolean isCardSet = cardNumber != null;

                SettingsBlockView view1 = creditCardViewRaw;
                if (view1 != null) {
                    LoadingStatusView creditCardViewRaw2 = (LoadingStatusView) view1.findViewById(R.id.credit_card_status_view);
                    if (creditCardViewRaw2 != null) {
                        // The inner loading status stays visible while no card number exists and
                        // hides once one arrives.
                        ToolbarUtils.setVisible(creditCardViewRaw2, !isCardSet);
                    }
                }

                if (view1 != null) {
                    SettingsPropertyView creditCardInfoRaw = (SettingsPropertyView) view1.findViewById(R.id.credit_card_info);
                    if (creditCardInfoRaw != null) {
                        // 0 and 8 are View.VISIBLE and View.GONE, so the summary row is laid out
                        // only when a card is set.
                        creditCardInfoRaw.setVisibility(isCardSet ? 0 : 8);
                        TextView accountTypeRaw = creditCardInfoRaw.getValue();
                        String status;
                        if (cardNumber != null) {
                            // The hash-and-equals pair is an empty-string test, and an empty
                            // number shows the update-card prompt instead of a summary.
                            if (!(cardNumber.hashCode() == 0 && cardNumber.equals(""))) {
                                // masked card number followed by the expiry month and year
                                Object[] args = new Object[3];
                                StringBuilder builder = new StringBuilder("xxx-");
                                // Keeps the last four characters, so "4111111111111111" becomes
                                // "xxx-1111"; a number shorter than four characters makes
                                // substring throw.
                                String lastDigits = cardNumber.substring(cardNumber.length() - 4);
                                Intrinsics.checkNotNullExpressionValue(lastDigits, "(this as java.lang.String).substring(startIndex)");
                                args[0] = builder.append(lastDigits).toString();
                                // Once a non-empty number exists, month and year must be non-null
                                // digit strings: "07" parses to 7, null fails the check and
                                // non-digits throw NumberFormatException.
                                Intrinsics.checkNotNull(cardMonth);
                                args[1] = Integer.parseInt(cardMonth);
                                Intrinsics.checkNotNull(cardYear);
                                args[2] = Integer.parseInt(cardYear);
                                status = fragment.getString(R.string.credit_card_info, args);
                            } else {
                                status = fragment.getString(R.string.payment_update_cc_info);
                            }
                        } else {
                            status = null;
                        }

                        accountTypeRaw.setText(status);
                    }
                }

                if (view1 != null) {
                    // A new listener is set on every qualifying update, so a click always sees the
                    // latest isCardSet and billing data.
                    view1.setOnClickListener(new CreditCardClickListener(fragment, isCardSet, billingInfo));
                }
            }
        }
    }
}
