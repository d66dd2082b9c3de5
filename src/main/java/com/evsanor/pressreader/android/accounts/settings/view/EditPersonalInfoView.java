/*
 * Builds the personal-info form in code: a toolbar with a close button and a title, the account's
 * name when one is known, an editable email, two notification switches, a hidden error line and a
 * save button. Pressing save runs save(). It checks the email, then runs an email change (only
 * when the email differs from the loaded one) followed by the notification update on an io thread,
 * and handles the result on the main thread. The running save is held in saving, which blocks a
 * second save and is disposed when the view leaves its window.
 */
package com.evsanor.pressreader.android.accounts.settings.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.google.android.material.textfield.TextInputLayout;

import app.account2.ProfileRepository;
import app.analytics.DimensionUtils;
import app.api.AccountApi;
import app.di.AppComponent2;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The personal-info form of an account: its name, its email (v1/accounts/current/email when
 * changed) and its two notification settings (v1/accounts/current/notificationsettings). After a
 * save the account's profile is fetched again so its readers see the new values.
 */
public class EditPersonalInfoView extends BaseUserInfoView {

    public final UserInfo userInfo;
    public final TextInputLayout emailLayout;
    public final SwitchCompat newsAlertSwitch;
    public final SwitchCompat invoiceAlertSwitch;
    public final TextView errorView;
    public final Button saveButton;
    /** The account the form edits; the current account until setService names another. */
    public Service service;
    public ProfileRepository profileRepository;
    /**
     * The subscription of the running save; it is non-null and not disposed only while the
     * requests are in flight.
     */
    private Disposable saving;

    public EditPersonalInfoView(Context context, UserInfo userInfo) {
        super(context);
        this.userInfo = userInfo;
        this.service = AppComponent2.getInstance().getServiceManager().getCurrentService();
        // The form lies on the theme's window colour, which its texts read on.
        TypedValue background = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
        setBackgroundResource(background.resourceId);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Toolbar bar = new Toolbar(context);
        bar.setId(R.id.toolbar);
        ImageView closeView = new ImageView(context);
        closeView.setId(R.id.dialog_close);
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeView.setOnClickListener(view -> {
            if (listener != null) {
                listener.close();
            }
        });
        bar.addView(closeView);
        TextView titleView = new TextView(context);
        titleView.setId(R.id.dialog_title);
        titleView.setText(R.string.personal_info);
        bar.addView(titleView);
        this.toolbar = bar;
        root.addView(bar);

        LinearLayout content = new LinearLayout(context);
        content.setId(R.id.content_view);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = DimensionUtils.dpToPx(16);
        content.setPadding(padding, padding, padding, padding);
        root.addView(content);

        // A null userInfo gives null. A non-empty fullName wins. Otherwise the first and last
        // names are joined, e.g. first "Ann" and empty last gives "Ann".
        String name = userInfo == null ? null
                : !TextUtils.isEmpty(userInfo.fullName) ? userInfo.fullName
                : join(userInfo.firstName, userInfo.lastName);
        // When every name part is empty or null, the name row is left out entirely.
        if (!TextUtils.isEmpty(name)) {
            TextView nameView = new TextView(context);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            nameView.setText(name);
            content.addView(nameView);
        }

        emailLayout = new TextInputLayout(context);
        EditText emailText = new EditText(context);
        emailText.setHint(R.string.email_hint);
        emailText.setText(userInfo != null ? userInfo.email : null);
        emailLayout.addView(emailText);
        content.addView(emailLayout);

        newsAlertSwitch = new SwitchCompat(context);
        newsAlertSwitch.setText(R.string.get_latest_news_updates_and_new_issue_alerts);
        // Boolean.TRUE.equals treats a null newsAlert as unchecked, as it does invoiceAlert below.
        newsAlertSwitch.setChecked(userInfo != null && Boolean.TRUE.equals(userInfo.newsAlert));
        content.addView(newsAlertSwitch);

        invoiceAlertSwitch = new SwitchCompat(context);
        invoiceAlertSwitch.setText(R.string.invoice_alerts);
        invoiceAlertSwitch.setChecked(userInfo != null && Boolean.TRUE.equals(userInfo.invoiceAlert));
        content.addView(invoiceAlertSwitch);

        errorView = new TextView(context);
        // The error line starts hidden, so the first showError with a message counts as a
        // visibility change.
        errorView.setVisibility(View.GONE);
        content.addView(errorView);

        saveButton = new Button(context);
        saveButton.setText(R.string.btn_confirm);
        saveButton.setOnClickListener(view -> save());
        content.addView(saveButton);
    }

    /**
     * Joins the two parts with one space and skips any that are empty or null: ("Ann", "Lee")
     * gives "Ann Lee", (null, "Lee") gives "Lee", and both empty gives "".
     */
    private static String join(String first, String last) {
        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(first)) {
            name.append(first);
        }
        if (!TextUtils.isEmpty(last)) {
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(last);
        }
        return name.toString();
    }

    /** Edits the account of that id; -1 (or an unknown id) keeps the current account. */
    public void setService(long serviceId) {
        if (serviceId == -1L) {
            return;
        }
        Service found = AppComponent2.getInstance().getServiceManager().findServiceById(serviceId);
        if (found != null) {
            service = found;
        }
    }

    public void setProfileRepository(ProfileRepository profileRepository) {
        this.profileRepository = profileRepository;
    }

    /** Checks the email, then sends what changed; the listener hears onSaved when all was accepted. */
    public void save() {
        // While a save is still running, another press does nothing, so this view never has two
        // saves in flight.
        if (saving != null && !saving.isDisposed()) {
            return;
        }
        final String email = ChangePasswordView.text(emailLayout);
        // Only emptiness is checked here; any other check of the address is left to the server.
        if (email.length() == 0) {
            showError(getContext().getString(R.string.error_empty_field));
            return;
        }
        showError(null);
        // The account is captured so that a later setService cannot change where this save, or its
        // profile refetch, goes.
        final Service account = service;
        Completable emailUpdate = Completable.complete();
        // With no userInfo the email is always sent. Otherwise it is sent only when the text
        // differs from the loaded email. If the email is unchanged, emailUpdate stays complete and
        // only the notification settings are sent.
        if (userInfo == null || !email.equals(userInfo.email)) {
            UserInfo changed = new UserInfo("", "", email, "", null, null);
            emailUpdate = AccountApi.changeEmail(account, changed);
        }
        // The button stays disabled until one of the two callbacks below re-enables it.
        saveButton.setEnabled(false);
        // Because of andThen, the notification update starts only after the email change
        // completes. A failed email change skips it and goes straight to the error callback.
        saving = emailUpdate
                .andThen(AccountApi.updateNotifications(account, newsAlertSwitch.isChecked(), invoiceAlertSwitch.isChecked()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    saveButton.setEnabled(true);
                    // The refetch runs without waiting: its result and errors are ignored, and its
                    // disposable is not kept, so detaching the view does not cancel it.
                    if (profileRepository != null) {
                        profileRepository.fetchProfile(account, true, true)
                                .subscribeOn(Schedulers.io())
                                .subscribe(fields -> { }, error -> { });
                    }
                    if (listener != null) {
                        listener.onSaved();
                    }
                }, error -> {
                    saveButton.setEnabled(true);
                    String message = error.getMessage();
                    // A null or empty error message falls back to the generic server-contact text.
                    showError(TextUtils.isEmpty(message) ? getContext().getString(R.string.error_contacting_server) : message);
                });
    }

    /** Shows or hides (null) the error line; the host is told, as the form's height changes. */
    private void showError(String message) {
        // Visibility is read before it changes, so the comparison below can tell whether the line
        // appeared or disappeared.
        boolean wasShown = errorView.getVisibility() == View.VISIBLE;
        errorView.setText(message);
        errorView.setVisibility(message != null ? View.VISIBLE : View.GONE);
        // onRefresh fires only when the line flips between shown and hidden. Replacing one message
        // with another, or hiding an already hidden line, does not call it.
        if (wasShown != (message != null) && listener != null) {
            listener.onRefresh();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing stops the pending success or error callback from running against a view that
        // has left its window.
        if (saving != null) {
            saving.dispose();
        }
        super.onDetachedFromWindow();
    }
}
