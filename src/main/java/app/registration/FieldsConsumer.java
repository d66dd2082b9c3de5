/*
 * Handles the account response after billing details are submitted: it decides whether the
 * response is an error and, if not, copies every form field value into the billing info and
 * publishes it. The outcome is read from two places: a 606 entry in the errors list when a card
 * number was entered, or, when that list is null or empty, the email field, which here carries a
 * status rather than an address. Loading is cleared in both branches; on success an analytics
 * event, a BillingInfoUpdated bus event and the new billing info LiveData value follow.
 */
package app.registration;

import android.util.Pair;
import android.util.SparseArray;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import app.api.AccountApi;
import kotlin.jvm.internal.Intrinsics;
import app.bus.EventBus;
import events.BillingInfoUpdated;
import fields.UpdateField;
import forms.FormValueReader;
import io.reactivex.functions.Consumer;
import kotlin.text.StringsKt;

public final class FieldsConsumer<T> implements Consumer {

    public final RegistrationViewModel viewModel;

    public final SparseArray fields;
    public final String defaultError;

    public final BillingInfoUiData billingInfo;

    public FieldsConsumer(RegistrationViewModel registrationViewModel, SparseArray sparseArray, String str, BillingInfoUiData billingInfoUiData) {
        this.viewModel = registrationViewModel;
        this.fields = sparseArray;
        this.defaultError = str;
        this.billingInfo = billingInfoUiData;
    }

    @Override
    public void accept(Object obj) {
        String str;
        AccountApi.AccountInfo accountInfo2 = (AccountApi.AccountInfo) obj;
        UpdateField cardField = (FormValueReader) this.fields.get(R.id.payment_credit_card_number);
        // A missing field or a null value counts as an empty card number, so a 606 error is then
        // ignored.
        String str2 = (cardField == null || (str = cardField.value) == null) ? "" : str;
        String errorMessage = null;
        if (accountInfo2 != null && accountInfo2.errors != null) {
            Iterator iterator = accountInfo2.errors.iterator();
            while (iterator.hasNext()) {
                Pair error = (Pair) iterator.next();
                Integer code = (Integer) error.first;
                // Error 606 only counts when a card number was entered
                if (code != null && code.intValue() == 606 && str2.length() > 0) {
                    errorMessage = (String) error.second;
                    break;
                }
            }
        }
        // With a non-empty errors list and no qualifying 606 entry, errorMessage stays null and
        // the submit proceeds as a success.
        Collection errors = accountInfo2 != null ? accountInfo2.errors : null;
        if (errors == null || errors.isEmpty()) {
            String lowerCase = null;
            if (accountInfo2 != null && accountInfo2.email != null) {
                String rawValue = accountInfo2.email;
                Locale locale = Locale.ENGLISH;
                Intrinsics.checkNotNullExpressionValue(locale, "Locale.ENGLISH");
                lowerCase = rawValue.toLowerCase(locale);
                Intrinsics.checkNotNullExpressionValue(lowerCase, "(this as java.lang.String).toLowerCase(locale)");
            }
            // Email outcomes: "" means success and leaves errorMessage null; any other non-null
            // text is assigned to errorMessage by the inner assignment and shown as is, since
            // lowercasing only feeds the comparison; a null email or null info falls back to
            // defaultError. For example, EmptyResultMapper's null failure email yields
            // defaultError.
            if (!Intrinsics.areEqual(lowerCase, "") && (accountInfo2 == null || (errorMessage = accountInfo2.email) == null)) {
                errorMessage = this.defaultError;
            }
        }
        this.viewModel.mutableLoading.postValue(Boolean.FALSE);
        if (errorMessage != null) {
            this.viewModel.mutableError.postValue(errorMessage);
            return;
        }
        this.viewModel.analyticService.trackAddPaymentInfo();
        UpdateField fieldData = (FormValueReader) this.fields.get(R.id.payment_credit_card_number);
        Intrinsics.checkNotNullExpressionValue(fieldData, "fieldData");
        String rawValue3 = fieldData.value;
        Intrinsics.checkNotNullExpressionValue(rawValue3, "fieldData.xmlEntryValue");
        // A value starting with "*" is treated as the masked stored card, so the card type from
        // the existing billing info is captured here, before the loop below overwrites the map
        // with form values, and is written back afterwards.
        Pair<Integer, String> pair = StringsKt.startsWith(rawValue3, "*", false) ? new Pair<>(Integer.valueOf(R.id.payment_credit_card_type), (this.billingInfo != null && this.billingInfo.fields != null) ? this.billingInfo.fields.get(Integer.valueOf(R.id.payment_credit_card_type)) : null) : null;
        // When billing info already exists, its own map is written into rather than a new one.
        BillingInfoUiData billingInfoUiData = this.billingInfo;
        if (billingInfoUiData == null) {
            HashMap hashMap = new HashMap();
            billingInfoUiData = new BillingInfoUiData((Map<Integer, String>) hashMap);
        }
        // Every form field, keyed by its view id, replaces the map entry with the same key.
        int size = this.fields.size();
        for (int i = 0; i < size; i++) {
            int iKeyAt = this.fields.keyAt(i);
            UpdateField updateFieldValueAt = (FormValueReader) this.fields.valueAt(i);
            Map<Integer, String> map = billingInfoUiData.fields;
            Intrinsics.checkNotNullExpressionValue(map, "billingInfo.billingInfoData");
            map.put(Integer.valueOf(iKeyAt), updateFieldValueAt.value);
        }
        if (pair != null) {
            Map<Integer, String> map2 = billingInfoUiData.fields;
            map2.put(pair.first, pair.second);
        }
        EventBus.INSTANCE.post(new BillingInfoUpdated());
        this.viewModel.mutableBillingInfo.postValue(billingInfoUiData);
    }
}
