package com.evsanor.pressreader.android.accounts.payment.view;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A form field that looks like a text field and picks its value from a list, as a spinner does (country, expiry
 * month in the billing forms): a tap opens the list, the chosen item's text is shown. forms.FormValueReader reads
 * the chosen item or its position.
 */
public class EditTextSpinner extends EditText implements View.OnClickListener {
    /** The choices; their toString() is what the field and the list show. */
    public final List<Object> items = new ArrayList<>();
    public int selectedPosition = -1;

    public EditTextSpinner(Context context) {
        this(context, null);
    }

    public EditTextSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        setOnClickListener(this);
    }

    public void setItems(List<?> choices) {
        items.clear();
        items.addAll(choices);
        selectItem(selectedPosition < items.size() ? selectedPosition : -1);
    }

    /** Chooses the item at position (-1: none) and shows its text. */
    public void selectItem(int position) {
        if (position < 0 || position >= items.size()) {
            selectedPosition = -1;
            setText("");
        } else {
            selectedPosition = position;
            setText(String.valueOf(items.get(position)));
        }
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /** The chosen item, null when none is chosen. */
    public Object getSelectedItem() {
        return selectedPosition >= 0 && selectedPosition < items.size() ? items.get(selectedPosition) : null;
    }

    @Override
    public void onClick(View view) {
        if (items.isEmpty()) {
            return;
        }
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getHint())
                .setSingleChoiceItems(labels, selectedPosition, (dialog, which) -> {
                    selectItem(which);
                    dialog.dismiss();
                })
                .show();
    }
}
