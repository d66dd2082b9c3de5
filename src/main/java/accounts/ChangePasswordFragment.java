/*
 * Builds the change-password dialog. onCreateView inflates a ChangePasswordView and wires its
 * presenter, fields and focus and click listeners from the "preferred_service" and "user_info"
 * arguments. It then stores the view so that getDialogSize can size the dialog from its content
 * height. When the view reports save or close, the keyboard is hidden and the controller finishes;
 * a save returns RESULT_OK with EXTRA_PROFILE_UPDATED.
 */
package accounts;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.newsfeed.BaseController;
import app.newsfeed.DialogContract;
import handlers.ClickListener;
import listeners.ConfirmClickListener;
import listeners.ConfirmPasswordFocusListener;
import listeners.EmailFocusListener;
import listeners.NewPasswordFocusListener;
import presenter.ChangePasswordPresenter;
import app.catalog5.ServiceProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.text.SimpleDateFormat;

import dates.DateFormats;
import kotlin.jvm.internal.Intrinsics;

public final class ChangePasswordFragment extends BaseController implements DialogContract {

    public ChangePasswordFragment(Bundle args) {
        super(args);
    }

    /**
     * Assigned at the end of onCreateView; getDialogSize throws an uninitialized-property
     * exception if it is called before that.
     */
    public ChangePasswordView changePasswordView;

    @Override
    public void getDialogSize(int dialogId, Point outSize) {
        Intrinsics.checkNotNullParameter(outSize, "outSize");
        ChangePasswordView view = changePasswordView;
        if (view != null) {
            outSize.y = view.getContentHeight();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("changePasswordView");
            throw null;
        }

        Resources resources = this.getResources();
        // Width comes from the dialog_width dimension, or 0 when getResources returns null.
        outSize.x = resources != null ? resources.getDimensionPixelOffset(R.dimen.dialog_width) : 0;
    }

    /**
     * Acts only while a view exists; a missing activity, or a system service that is not an
     * InputMethodManager, leaves the keyboard as it is.
     */
    public final void hideKeyboard() {
        android.view.View view = this.getView();
        if (view != null) {
            Object systemService = null;
            Activity activity = this.getActivity();
            if (activity != null) {
                Object service = activity.getSystemService("input_method");
                systemService = service;
                if (!(service instanceof InputMethodManager)) {
                    systemService = null;
                }
            }

            InputMethodManager imm = (InputMethodManager) systemService;
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Intrinsics.checkNotNullParameter(container, "container");
        ChangePasswordView changePasswordView = new ChangePasswordView(getActivity());
        Bundle args = this.getArgs();
        // Either argument may be absent: a missing service falls back to the one from
        // ServiceProvider, and missing user info skips the field changes below.
        Service preferredService = (Service)args.getParcelable("preferred_service");
        Bundle userArgs = this.getArgs();
        UserInfo userInfo = (UserInfo)userArgs.getParcelable("user_info");
        ((LayoutInflater)changePasswordView.getContext().getSystemService("layout_inflater")).inflate(R.layout.change_password, changePasswordView);
        if (preferredService == null) {
            preferredService = ServiceProvider.getService("ServiceLocator.getInstance()");
        }

        // The presenter gets the resolved service and user info, which may be null.
        changePasswordView.presenter = new ChangePasswordPresenter(changePasswordView, preferredService, userInfo);
        changePasswordView.toolbar = (Toolbar)changePasswordView.findViewById(R.id.toolbar);
        ImageView closeButton = (ImageView)changePasswordView.toolbar.findViewById(R.id.dialog_close);
        if (closeButton != null) {
            closeButton.setImageResource(R.drawable.ic_close);
            closeButton.setOnClickListener(new ClickListener(changePasswordView));
        }
        changePasswordView.form = (ViewGroup)changePasswordView.findViewById(R.id.form);
        changePasswordView.newEmailLayout = (TextInputLayout)changePasswordView.findViewById(R.id.new_email);
        changePasswordView.currentPasswordLayout = (TextInputLayout)changePasswordView.findViewById(R.id.current_password);
        changePasswordView.newPasswordLayout = (TextInputLayout)changePasswordView.findViewById(R.id.new_password);
        changePasswordView.confirmPasswordLayout = (TextInputLayout)changePasswordView.findViewById(R.id.confirm_password);
        changePasswordView.confirmButton = (Button)changePasswordView.findViewById(R.id.confirm_button);
        // With no stored password the current-password field is hidden. With no email the
        // new-email field is shown and newEmailEnabled is set, which decides below whether that
        // field gets a focus listener.
        if (userInfo != null) {
            String password = userInfo.password;
            SimpleDateFormat dateFormat = DateFormats.dateFormat;
            if (TextUtils.isEmpty(password)) {
                changePasswordView.currentPasswordLayout.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(userInfo.email)) {
                changePasswordView.newEmailEnabled = true;
                changePasswordView.newEmailLayout.setVisibility(View.VISIBLE);
            }
        }

        if (changePasswordView.newEmailEnabled) {
            changePasswordView.newEmailLayout.getEditText().setOnFocusChangeListener(new EmailFocusListener(changePasswordView));
        }

        changePasswordView.newPasswordLayout.getEditText().setOnFocusChangeListener(
                new NewPasswordFocusListener(changePasswordView));
        changePasswordView.confirmPasswordLayout.getEditText()
                .setOnFocusChangeListener(new ConfirmPasswordFocusListener(changePasswordView));
        ((TextView)changePasswordView.findViewById(R.id.dialog_title)).setText(preferredService.getDisplayName());
        changePasswordView.confirmButton.setOnClickListener(new ConfirmClickListener(changePasswordView));
        // Both callbacks hide the keyboard before finishing; only onSaved returns a result to the
        // caller.
        changePasswordView.setListener(new ChangePasswordView.Listener() {

            @Override
            public void onSaved() {
                hideKeyboard();
                Intent data = new Intent();
                data.putExtra("EXTRA_PROFILE_UPDATED", true);
                // The extra tells the caller the profile was updated.
                finish(Activity.RESULT_OK, data);
            }

            @Override
            public void close() {
                hideKeyboard();
                finish();
            }
        });
        // Stored last, so getDialogSize sees a fully wired view.
        this.changePasswordView = changePasswordView;
        return changePasswordView;
    }
}
