package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputLayout;

import presenter.ChangePasswordPresenter;

/**
 * The change-password form (layout change_password): current, new and confirmed password, and a
 * new email for accounts that have none. The presenter checks and saves it; the listener hears
 * when it was saved or closed.
 */
public class ChangePasswordView extends FrameLayout {
    public interface Listener {
        void onSaved();

        void close();
    }

    public ChangePasswordPresenter presenter;
    public Toolbar toolbar;
    public ViewGroup form;
    public TextInputLayout newEmailLayout;
    public TextInputLayout currentPasswordLayout;
    public TextInputLayout newPasswordLayout;
    public TextInputLayout confirmPasswordLayout;
    public Button confirmButton;
    /** Whether the new-email field is shown and sent. */
    public boolean newEmailEnabled;
    public Listener listener;

    public ChangePasswordView(Context context) {
        super(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Height of the inflated form, measured at the view's width when it has not been laid out. */
    public int getContentHeight() {
        View content = getChildCount() > 0 ? getChildAt(0) : this;
        if (content.getMeasuredHeight() == 0) {
            int width = getWidth();
            content.measure(MeasureSpec.makeMeasureSpec(width, width > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return content.getMeasuredHeight();
    }

    /** Text of a field, trimmed; empty when the field has no edit text. */
    public static String text(TextInputLayout layout) {
        if (layout == null || layout.getEditText() == null) {
            return "";
        }
        return layout.getEditText().getText().toString().trim();
    }

    /** Whether a field is shown (hidden fields are neither checked nor sent). */
    public static boolean isShown(TextInputLayout layout) {
        return layout != null && layout.getVisibility() == View.VISIBLE;
    }
}
