package analyser;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

import fields.UpdateField;

/**
 * Checks the text fields of a registration or billing form: every listed field the form has must
 * be filled in; an empty one gets an error on its input.
 */
public final class ServiceAnalyser {

    /** Puts the message on the input as its error and moves the focus there. */
    public void showFieldError(TextView textView, String message) {
        textView.setError(message);
        textView.requestFocus();
    }

    /**
     * True when every field id of fieldIds that has an entry in fields and a text input in the
     * form is non-empty. All empty inputs are marked, the focus ends on the first.
     */
    public boolean validateFields(Context context, View form, int[] fieldIds, SparseArray<? extends UpdateField> fields) {
        boolean valid = true;
        TextView firstInvalid = null;
        for (int fieldId : fieldIds) {
            if (fields.get(fieldId) == null) {
                continue;
            }
            View view = form.findViewById(fieldId);
            TextView input = view instanceof LabeledEditTextLayout ? ((LabeledEditTextLayout) view).getTextView()
                    : view instanceof TextView ? (TextView) view : null;
            if (input == null || !input.isShown()) {
                continue;
            }
            if (TextUtils.isEmpty(input.getText().toString().trim())) {
                input.setError(context.getString(R.string.error_empty_field));
                if (firstInvalid == null) {
                    firstInvalid = input;
                }
                valid = false;
            } else {
                input.setError(null);
            }
        }
        if (firstInvalid != null) {
            firstInvalid.requestFocus();
        }
        return valid;
    }
}
