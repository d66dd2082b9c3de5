/*
 * Reacts to each Resource carrying the fragment's payment option list. A non-empty list, or a null
 * value, is bound to the fragment's RecyclerView through a PaymentOptionsAdapter wired to a
 * PurchaseActionListener, and the loading status view is updated from the same Resource. A
 * non-null empty list instead shows an account status dialog and then finishes the fragment. The
 * dialog's buttons depend on the app config and on whether the current Service reports a
 * registered user. A null Resource is ignored.
 */
package app.account.ui;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.catalog3.BundleListViewModel;
import app.list.NullSafeListAdapter;
import app.messages.ViewHelpers;
import app.paymentoptions.BundlePriceBinder;
import app.paymentoptions.PaymentOptionsAdapter;
import app.service.Resource;

/**
 * Raw Observer: each emitted value is cast to Resource, so the observed LiveData must emit
 * Resource objects or the cast fails.
 */
public final class AccountStatusObserver<T> implements Observer {

    public final BundlePaymentOptionsFragment fragment;

    public AccountStatusObserver(BundlePaymentOptionsFragment bundlePaymentOptionsFragment) {
        this.fragment = bundlePaymentOptionsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        String str;
        Resource resource = (Resource) obj;
        if (resource != null) {
            List list = (List) resource.getValue();
            // Only a non-null empty list reaches the dialog branch below; a null value falls
            // through here and is handed to setItems as null.
            if (list == null || !list.isEmpty()) {
                BundlePaymentOptionsFragment bundlePaymentOptionsFragment = this.fragment;
                List list2 = (List) resource.getValue();
                RecyclerView recyclerView = bundlePaymentOptionsFragment.optionsList;
                if (recyclerView != null) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    // Any other adapter type counts as no adapter, so it gets replaced by a newly
                    // built PaymentOptionsAdapter.
                    if (!(adapter instanceof PaymentOptionsAdapter)) {
                        adapter = null;
                    }
                    NullSafeListAdapter paymentOptionsAdapter = (PaymentOptionsAdapter) adapter;
                    // The adapter and its binder are built on the first emission; later emissions
                    // reuse them and only swap the items, so the listener wiring is set up once.
                    if (paymentOptionsAdapter == null) {
                        BundleListViewModel viewModel = bundlePaymentOptionsFragment.viewModel;
                        if (viewModel == null) {
                            // The view model must be set before any list arrives; otherwise this
                            // throws UninitializedPropertyAccessException.
                            Intrinsics.throwUninitializedPropertyAccessException("vm");
                        }
                        String str3 = (String) viewModel.getTitleLive().getValue();
                        // A missing title becomes an empty string so the binder is never
                        // constructed with null.
                        if (str3 == null) {
                            str3 = "";
                        }
                        BundlePriceBinder bundlePriceBinder = new BundlePriceBinder(str3);
                        bundlePriceBinder.setListener(new PurchaseActionListener(bundlePaymentOptionsFragment));
                        // The presenter gets the binder's listener as its renderer, so the binder
                        // and its presenter both report to one PurchaseActionListener.
                        bundlePriceBinder.getPresenter().renderer = bundlePriceBinder.getListener();
                        NullSafeListAdapter paymentOptionsAdapter2 = new PaymentOptionsAdapter(bundlePriceBinder);
                        paymentOptionsAdapter2.setItems(list2);
                        recyclerView.setAdapter(paymentOptionsAdapter2);
                    } else {
                        paymentOptionsAdapter.setItems(list2);
                    }
                }
                BundlePaymentOptionsFragment bundlePaymentOptionsFragment2 = this.fragment;
                LoadingStatusView loadingStatusView = bundlePaymentOptionsFragment2.loadingStatusView;
                if (loadingStatusView != null) {
                    // The status view is driven by the same Resource, with the bundle_empty_result
                    // text handed over as its empty-result message.
                    ViewHelpers.bindCollectionStatus(resource, loadingStatusView, null, bundlePaymentOptionsFragment2.getString(R.string.bundle_empty_result));
                    return;
                }
                return;
            }
            // Dialog branch: the name placed in the message comes from the smart_edition_name
            // resource, falling back to the Service's display name when that lookup yields null.
            String string = this.fragment.getString(R.string.smart_edition_name);
            if (string == null) {
                Service service = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
                if (service != null) {
                    string = service.getDisplayName();
                } else {
                    string = null;
                }
            }
            String string2 = this.fragment.getString(R.string.authorization_text);
            if (string2 == null) {
                str = null;
            } else {
                Object[] objArr = {string};
                // For example, a format text of "Sign in to %s" with the name "News" gives "Sign
                // in to News"; a null name is formatted as "null".
                String format = String.format(string2, Arrays.copyOf(objArr, objArr.length));
                Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(this, *args)");
                str = format;
            }
            Activity activity = this.fragment.getActivity();
            Intrinsics.checkNotNull(activity);
            // The dialog is built on the activity, which must be non-null; checkNotNull throws
            // first if the fragment is detached.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert);
            String string3 = this.fragment.getString(R.string.account_status);
            builder.setTitle(string3);
            builder.setMessage(str);
            builder.setCancelable(true);
            // Back press or an outside tap cancels the dialog, and DismissCancelListener then
            // dismisses it.
            builder.setOnCancelListener(DismissCancelListener.INSTANCE);
            // A blocked account or a registered user gets only a cancel button. Otherwise sign-in
            // and sign-up appear as the config enables them, and a plain cancel button is used
            // when both are off.
            if (!AppComponent2.getInstance().getConfig().account.blocked) {
                Service service2 = app.catalog5.ServiceProvider.getService("ServiceLocator.getInstance()");
                if (service2 == null || !service2.isRegisteredUser()) {
                    boolean signInEnabled = AppComponent2.getInstance().getConfig().signIn.enabled;
                    // signUp exposes a disabled flag, so it is negated to read the same way as
                    // signIn.enabled.
                    boolean signUpEnabled = !AppComponent2.getInstance().getConfig().signUp.disabled;
                    if (signInEnabled || signUpEnabled) {
                        if (signInEnabled) {
                            builder.setPositiveButton(R.string.sing_in, new SignInClickListener(this));
                        }
                        if (signUpEnabled) {
                            builder.setNegativeButton(R.string.sign_up, new SignUpClickListener(this));
                        }
                    } else {
                        builder.setNegativeButton(R.string.btn_cancel, CancelClickListener.INSTANCE);
                    }
                } else {
                    builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.INSTANCE);
                }
            } else {
                builder.setNegativeButton(R.string.btn_cancel, DismissClickListener.INSTANCE);
            }
            builder.create().show();
            // The fragment finishes with code 0 right after the dialog is shown, so the dialog is
            // left on the activity.
            this.fragment.finish(0, null);
        }
    }
}
