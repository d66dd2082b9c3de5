/*
 * Turns the current state of one form widget into a string and stores it in value, replacing
 * whatever was there. The widget is found in the given form view by fieldId, and its class picks
 * the branch: text fields give their text, spinners give a country pair, a one-based month or the
 * selected item's text, checkboxes give "1" or "0", radio groups give the checked button's tag,
 * and date pickers give year-month-day. A widget of any other class, or no widget at all, leaves
 * value null.
 */
package forms;

import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

import app.catalog.Country;

import fields.UpdateField;

import org.w3c.dom.Element;

public class FormValueReader extends UpdateField {

    public FormValueReader(Element element) {
        super(element);
    }

    @Override
    public void readValue(View form) {
        String v = null;
        View view = form.findViewById(fieldId);
        if (view instanceof EditText) {
            // the confirm password field is not read, its value stays empty
            if (fieldId != R.id.user_confrim_pwd) {
                v = ((EditText)view).getText().toString();
            }
        } else if (view instanceof Spinner) {
            // Country spinners yield the name and the upper-cased ISO code joined by a semicolon,
            // so a country with isoCode "ca" and name "Canada" yields "Canada;CA".
            if (fieldId == R.id.user_credit_card_country || fieldId == R.id.payment_credit_card_country) {
                Country country = (Country) ((Spinner) view).getSelectedItem();
                v = country.name + ';' + country.isoCode.toUpperCase();
            } else if (fieldId == R.id.payment_credit_card_expire_month){
                // The item id is shifted by one so the first entry becomes month 1, giving "1"
                // through "12" for a twelve-entry list.
                int month = (int)((Spinner) view).getSelectedItemId() + 1;
                v = String.valueOf(month);
            } else {
                v = ((Spinner) view).getSelectedItem().toString();
            }
        } else if (view instanceof EditTextSpinner) {
            if (fieldId == R.id.user_credit_card_country || fieldId == R.id.payment_credit_card_country) {
                Country country = (Country) ((EditTextSpinner) view).getSelectedItem();
                v = country.name + ';' + country.isoCode.toUpperCase();
            } else if (fieldId == R.id.payment_credit_card_expire_month){
                int month = ((EditTextSpinner) view).getSelectedItemPosition() + 1;
                v = String.valueOf(month);
            } else {
                v = ((EditTextSpinner) view).getSelectedItem().toString();
            }
        } else if (view instanceof CheckBox) {
            v = ((CheckBox) view).isChecked() ? "1" : "0";
        } else if (view instanceof RadioGroup) {
            RadioGroup radioGroup = (RadioGroup) view;
            // When no button is checked the id is -1, findViewById returns null, and value stays
            // null.
            View checked = form.findViewById(radioGroup.getCheckedRadioButtonId());
            if (checked != null) {
                v = (String) checked.getTag();
            }
        } else if (view instanceof DatePicker) {
            DatePicker picker = (DatePicker) view;
            // DatePicker months count from zero, hence the +1, and %s adds no padding, so month
            // index 2 and day 7 give the year followed by "-3-7".
            v = String.format("%s-%s-%s", picker.getYear(), picker.getMonth()+1, picker.getDayOfMonth());
        }
        value = v;
    }
}
