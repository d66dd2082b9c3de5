package app.input;

import android.text.Editable;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Reads what the user typed into a form field.
 */
public final class InputTextHelper {
    private InputTextHelper() {
    }

    /**
     * The text of the layout's input field, or defaultValue when there is no layout or field yet.
     */
    public static String getText(TextInputLayout layout, String defaultValue) {
        EditText editText = layout != null ? layout.getEditText() : null;
        if (editText == null) {
            return defaultValue;
        }
        Editable text = editText.getText();
        return text != null ? text.toString() : defaultValue;
    }
}
