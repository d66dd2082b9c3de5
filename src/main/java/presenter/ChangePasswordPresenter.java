package presenter;

import android.text.TextUtils;
import android.util.Patterns;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.view.model.UserInfo;

import app.api.AccountApi;
import app.services.ServiceDatabase;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Checks the change-password form field by field and saves it: the new email first (when the
 * account had none), then the password (v1/accounts/current/email and .../password). The server's
 * refusal is shown on the form: a weak new password under it, any other under the current password
 * while that shows.
 */
public final class ChangePasswordPresenter {
    public final ChangePasswordView view;
    public final Service service;
    public final UserInfo userInfo;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ChangePasswordPresenter(ChangePasswordView view, Service service, UserInfo userInfo) {
        this.view = view;
        this.service = service;
        this.userInfo = userInfo;
    }

    public boolean validateEmail() {
        if (!view.newEmailEnabled) {
            return true;
        }
        String email = ChangePasswordView.text(view.newEmailLayout);
        boolean valid = !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        return setError(view.newEmailLayout, valid ? 0 : R.string.error_invalid_email);
    }

    public boolean validateCurrentPassword() {
        if (!ChangePasswordView.isShown(view.currentPasswordLayout)) {
            return true;
        }
        boolean valid = !TextUtils.isEmpty(ChangePasswordView.text(view.currentPasswordLayout));
        return setError(view.currentPasswordLayout, valid ? 0 : R.string.error_empty_password);
    }

    public boolean validateNewPassword() {
        boolean valid = !TextUtils.isEmpty(ChangePasswordView.text(view.newPasswordLayout));
        return setError(view.newPasswordLayout, valid ? 0 : R.string.error_empty_password);
    }

    public boolean validateConfirmPassword() {
        String confirmed = ChangePasswordView.text(view.confirmPasswordLayout);
        boolean valid = !TextUtils.isEmpty(confirmed) && confirmed.equals(ChangePasswordView.text(view.newPasswordLayout));
        return setError(view.confirmPasswordLayout, valid ? 0 : R.string.error_passwords_do_not_match);
    }

    /**
     * Checks every field (each shows its own error) and, when all pass, sends the changes with the
     * confirm button disabled until the server answers.
     */
    public void save() {
        boolean valid = validateEmail();
        valid &= validateCurrentPassword();
        valid &= validateNewPassword();
        valid &= validateConfirmPassword();
        if (!valid) {
            return;
        }
        // A hidden current-password field (accounts without one) sends no current password.
        String current = ChangePasswordView.isShown(view.currentPasswordLayout) ? ChangePasswordView.text(view.currentPasswordLayout) : null;
        Completable save = AccountApi.changePassword(service, current, ChangePasswordView.text(view.newPasswordLayout));
        if (view.newEmailEnabled) {
            UserInfo changed = userInfo != null
                    ? new UserInfo(userInfo.firstName, userInfo.lastName, ChangePasswordView.text(view.newEmailLayout), userInfo.nickname, userInfo.newsAlert, userInfo.invoiceAlert)
                    : new UserInfo(null, null, ChangePasswordView.text(view.newEmailLayout), null, null, null);
            save = AccountApi.changeEmail(service, changed).andThen(save);
        }
        view.confirmButton.setEnabled(false);
        disposables.add(save.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            view.confirmButton.setEnabled(true);
            // The account now holds the new password, kept as a sign-in keeps it: the next change asks for it.
            if (service.userInfo != null) {
                service.userInfo.password = ChangePasswordView.text(view.newPasswordLayout);
                ServiceDatabase.updateUserInfo(service.serviceId, service.userInfo.toJson());
            }
            if (view.listener != null) {
                view.listener.onSaved();
            }
        }, error -> {
            view.confirmButton.setEnabled(true);
            String message = error.getMessage();
            // The server's refusal of the new password (its reply's code WeakPassword) shows under that field.
            boolean newRefused = error instanceof ResponseException && "WeakPassword".equals(((ResponseException) error).error);
            TextInputLayout target = ChangePasswordView.isShown(view.currentPasswordLayout) && !newRefused ? view.currentPasswordLayout : view.newPasswordLayout;
            target.setErrorEnabled(true);
            target.setError(!TextUtils.isEmpty(message) ? message : view.getContext().getString(R.string.error_contacting_server));
        }));
    }

    /** Shows the message (0 clears it); answers whether the field is valid. */
    private boolean setError(TextInputLayout layout, int message) {
        if (layout == null) {
            return message == 0;
        }
        layout.setErrorEnabled(message != 0);
        layout.setError(message != 0 ? layout.getContext().getString(message) : null);
        return message == 0;
    }
}
