/*
 * One click handler for two account screens, chosen by the constructor that built it. With a
 * change-password view, it asks that view's listener, if there is one, to close the form.
 * Otherwise it pushes a sign-in dialog, made by a ViewControllerFactory from the app config, onto
 * the accounts list's router.
 */
package handlers;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView;

import accounts.AccountsListController;
import app.di.AppComponent2;
import app.navigation.ViewControllerFactory;

/**
 * Clicks of two account screens: the accounts list's "sign in" / "add account" row opens the
 * sign-in dialog; the change-password form's close button closes the form.
 */
public final class ClickListener implements View.OnClickListener {
    public final AccountsListController accountsList;
    public final ChangePasswordView changePasswordView;

    public ClickListener(AccountsListController accountsList) {
        this.accountsList = accountsList;
        this.changePasswordView = null;
    }

    public ClickListener(ChangePasswordView changePasswordView) {
        this.accountsList = null;
        this.changePasswordView = changePasswordView;
    }

    @Override
    public void onClick(View v) {
        // Exactly one field is set, so the change-password case is tested first and returns; the
        // code after this check uses accountsList without a null test.
        if (changePasswordView != null) {
            if (changePasswordView.listener != null) {
                changePasswordView.listener.close();
            }
            return;
        }
        ViewControllerFactory factory = new ViewControllerFactory(AppComponent2.getInstance().getConfig());
        accountsList.getRouter().pushController(RouterTransaction.with(factory.createLoginDialogRequest(new Bundle())));
    }
}
