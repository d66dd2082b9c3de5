/*
 * Builds a billing form as one vertical column and can fill it from saved values. setup() clears
 * the column, then adds an optional plan header, text fields and three spinners (expiry month,
 * expiry year, country), each tagged with a resource id. fill() then looks each saved entry up by
 * that id, so it has to run after every field exists. The zip field is added last, and its done
 * key hands the editor action to the DialogCallback passed to setup().
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

import analyser.ServiceAnalyser;
import app.catalog.Country;
import dialog.DialogCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The billing form: card holder, number, expiry, CVV and billing address. setup() builds the
 * fields, each under its label (view ids = the registration config's layout ids), and fills them
 * from the saved billing info; the done key on the last field runs the callback.
 */
public class BillingInfoView extends LinearLayout {
    /** The view the form's fields are looked up in. */
    public LinearLayout formView;
    /**
     * These are kept from the most recent setup() call.
     */
    public ServiceAnalyser analyser;
    public Subscription promoSubscription;
    public boolean forTrial;

    public BillingInfoView(Context context) {
        this(context, null);
    }

    public BillingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The form is this view itself, so lookups by field id search its own children.
        formView = this;
    }

    public void setup(Activity activity, ServiceAnalyser analyser, BillingInfoUiData billingInfo, Subscription promoSubscription,
                      boolean forTrial, DialogCallback callback) {
        this.analyser = analyser;
        this.promoSubscription = promoSubscription;
        this.forTrial = forTrial;
        // Clearing first means a second setup() rebuilds the form instead of appending a duplicate
        // set of fields that share the same ids.
        removeAllViews();
        if (promoSubscription != null) {
            TextView header = new TextView(activity);
            // With a price the header reads title, a space, then price; with a null price it is
            // the title alone.
            header.setText(promoSubscription.price != null ? promoSubscription.title + " " + promoSubscription.price : promoSubscription.title);
            addView(header);
        }
        addText(activity, R.id.payment_credit_card_holder, R.string.billing_card_holder, InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        addText(activity, R.id.payment_credit_card_number, R.string.billing_card_number, InputType.TYPE_CLASS_NUMBER);
        // Months 1..12 in list order (the reader sends position + 1), years from this one on.
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            // The format pads to two digits with ASCII numerals whatever the device locale, giving
            // "01" through "12".
            months.add(String.format(Locale.US, "%02d", m));
        }
        addSpinner(activity, R.id.payment_credit_card_expire_month, R.string.billing_card_expire_month, months);
        List<String> years = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // This gives sixteen entries, from the current calendar year up to fifteen years later.
        for (int y = year; y <= year + 15; y++) {
            years.add(String.valueOf(y));
        }
        addSpinner(activity, R.id.payment_credit_card_expire_year, R.string.billing_card_expire_year, years);
        addText(activity, R.id.payment_credit_cvv, R.string.billing_card_cvv, InputType.TYPE_CLASS_NUMBER);
        addText(activity, R.id.payment_credit_card_street, R.string.billing_street, InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        addText(activity, R.id.payment_credit_card_city, R.string.billing_city, InputType.TYPE_CLASS_TEXT);
        addText(activity, R.id.payment_credit_card_state, R.string.billing_state, InputType.TYPE_CLASS_TEXT);
        List<Country> countries = new ArrayList<>();
        for (String code : Locale.getISOCountries()) {
            // Each ISO two-letter code becomes a Country with id 0, its name in the default
            // locale, and the code in lower case. The same list goes to fill(), so list positions
            // match spinner positions.
            countries.add(new Country(0L, new Locale("", code).getDisplayCountry(), code.toLowerCase(Locale.US)));
        }
        addSpinner(activity, R.id.user_credit_card_country, R.string.billing_country, countries);
        LabeledEditTextLayout zip = addText(activity, R.id.payment_credit_card_zip, R.string.billing_zip, InputType.TYPE_CLASS_TEXT);
        // The zip field is the last one, so the done key goes here and ends the form.
        zip.getTextView().setImeOptions(EditorInfo.IME_ACTION_DONE);
        zip.getTextView().setOnEditorActionListener(callback);
        // Without saved info the fields stay empty and every spinner stays on its first entry.
        if (billingInfo != null) {
            fill(billingInfo.fields, countries);
        }
    }

    private LabeledEditTextLayout addText(Context context, int id, int label, int inputType) {
        LabeledEditTextLayout field = new LabeledEditTextLayout(context);
        field.setId(id);
        field.setLabel(context.getString(label));
        // Number fields keep TYPE_CLASS_NUMBER alone. Every other type is combined with
        // TYPE_CLASS_TEXT, because a variation flag needs a class; for example, PERSON_NAME
        // becomes a text field with the person-name variation.
        field.getTextView().setInputType(inputType == InputType.TYPE_CLASS_NUMBER ? inputType : InputType.TYPE_CLASS_TEXT | inputType);
        addView(field);
        return field;
    }

    private <T> void addSpinner(Context context, int id, int label, List<T> items) {
        TextView labelView = new TextView(context);
        labelView.setText(label);
        addView(labelView);
        Spinner spinner = new Spinner(context);
        spinner.setId(id);
        // The adapter shows each item's toString() in the dropdown.
        spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, items));
        addView(spinner);
    }

    /** Puts the saved values (field id to value) into the fields; spinners select the matching entry. */
    private void fill(Map<Integer, String> values, List<Country> countries) {
        for (Map.Entry<Integer, String> entry : values.entrySet()) {
            String value = entry.getValue();
            // A null value leaves its field untouched.
            if (value == null) {
                continue;
            }
            // An id with no matching view in this form passes both type checks and is ignored.
            android.view.View view = findViewById(entry.getKey());
            if (view instanceof LabeledEditTextLayout) {
                ((LabeledEditTextLayout) view).getTextView().setText(value);
            } else if (view instanceof Spinner) {
                Spinner spinner = (Spinner) view;
                if (entry.getKey() == R.id.user_credit_card_country) {
                    // Stored as "Name;CODE" or as the bare code.
                    String code = value.contains(";") ? value.substring(value.indexOf(';') + 1) : value;
                    for (int i = 0; i < countries.size(); i++) {
                        if (countries.get(i).isoCode.equalsIgnoreCase(code.trim())) {
                            // If no code matches, the first country stays selected.
                            spinner.setSelection(i);
                        }
                    }
                } else if (entry.getKey() == R.id.payment_credit_card_expire_month) {
                    try {
                        // The month is converted from its number to a list position, so "03"
                        // becomes 3 and selects position 2.
                        spinner.setSelection(Integer.parseInt(value.trim()) - 1);
                    } catch (RuntimeException e) {
                        // not a month number: the first month stays selected
                    }
                } else {
                    for (int i = 0; i < spinner.getCount(); i++) {
                        // Other spinners need the value to equal an entry's text exactly, with no
                        // trimming, as in year strings. If nothing matches, the selection is left
                        // as it is.
                        if (value.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                            spinner.setSelection(i);
                        }
                    }
                }
            }
        }
    }
}
