/*
 * Turns each PurchaseEvent it receives into UI work for BundlePaymentOptionsFragment. Finish
 * events close the fragment with their code, and screen events push controllers on the fragment's
 * dialog router. Newspaper events open or download through the hosting ReaderActivity, and
 * StartOrder hands the order to a lazily created IssueOpener kept in the fragment's appSettings.
 * SelectService and ShowNetworkError build alert dialogs whose callbacks feed back into the event
 * or the fragment, and both are skipped while the fragment is finishing. Event types not listed
 * are ignored.
 */
package app.account.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.ContextThemeWrapper;

import androidx.lifecycle.Observer;

import com.bluelinelabs.conductor.Router;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.Service;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import app.di.AppComponent2;
import app.dialog.ActionClickListener;
import app.dialog.ItemClickListener;
import issue.open.IssueOpener;
import app.messages.NewspaperHelper;
import app.messages.ServiceLocatorKt;
import app.nav.ViewNavigator;
import app.newspaper.ReaderActivity;
import app.payment.PurchaseFlow.PurchaseEvent;

public final class ViewStateObserver<T> implements Observer {

    public final BundlePaymentOptionsFragment fragment;

    public ViewStateObserver(BundlePaymentOptionsFragment bundlePaymentOptionsFragment) {
        this.fragment = bundlePaymentOptionsFragment;
    }

    @Override
    public void onChanged(Object obj) {
        PurchaseEvent purchaseEvent = (PurchaseEvent) obj;
        if (purchaseEvent instanceof PurchaseEvent.Finish) {
            this.fragment.finish(((PurchaseEvent.Finish) purchaseEvent).code, null);
        } else if (purchaseEvent instanceof PurchaseEvent.OpenPaymentConfirmation) {
            // The dialog router is passed to showScreen without a null check.
            NewspaperHelper.showScreen((PurchaseEvent.OpenPaymentConfirmation) purchaseEvent, this.fragment.getDialogRouter());
        } else if (purchaseEvent instanceof PurchaseEvent.OpenScreen) {
            PurchaseEvent.OpenScreen openScreen = (PurchaseEvent.OpenScreen) purchaseEvent;
            PurchaseEvent.AccountScreen accountScreen = openScreen.screen;
            // A null screen would throw NullPointerException at this switch; constants without a
            // case fall to default and do nothing.
            switch (accountScreen) {
                // AuthorizeAccount, RegisterAccount and Confirmation go to pushController,
                // pushArticleController and pushNewsController, each with the event's args and
                // request code. Every case needs the dialog router, and checkNotNull throws if the
                // fragment has none.
                case AuthorizeAccount: {
                    ViewNavigator viewNavigator = ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()");
                    Router dialogRouter = this.fragment.getDialogRouter();
                    Intrinsics.checkNotNull(dialogRouter);
                    viewNavigator.pushController(dialogRouter, openScreen.args, openScreen.requestCode);
                    break;
                }
                case RegisterAccount: {
                    ViewNavigator viewNavigator = ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()");
                    Router dialogRouter2 = this.fragment.getDialogRouter();
                    Intrinsics.checkNotNull(dialogRouter2);
                    viewNavigator.pushArticleController(dialogRouter2, openScreen.args, openScreen.requestCode);
                    break;
                }
                case Confirmation: {
                    ViewNavigator viewNavigator = ServiceLocatorKt.getServiceLocator("ServiceLocator.getInstance()");
                    Router dialogRouter3 = this.fragment.getDialogRouter();
                    Intrinsics.checkNotNull(dialogRouter3);
                    viewNavigator.pushNewsController(dialogRouter3, openScreen.args, openScreen.requestCode);
                    break;
                }
                default:
                    break;
            }
        } else if (purchaseEvent instanceof PurchaseEvent.OpenAvailableNewspaper) {
            ReaderActivity activityAsBase = this.fragment.getActivityAsBase();
            // Without a ReaderActivity host the event is dropped.
            if (activityAsBase != null) {
                NewspaperHelper.openNewspaper((PurchaseEvent.OpenAvailableNewspaper) purchaseEvent, activityAsBase);
            }
        } else if (purchaseEvent instanceof PurchaseEvent.DownloadAvailableNewspaper) {
            ReaderActivity activityAsBase2 = this.fragment.getActivityAsBase();
            if (activityAsBase2 != null) {
                NewspaperHelper.downloadNewspaper((PurchaseEvent.DownloadAvailableNewspaper) purchaseEvent, activityAsBase2);
            }
        } else if (purchaseEvent instanceof PurchaseEvent.StartOrder) {
            PurchaseEvent.StartOrder startOrder = (PurchaseEvent.StartOrder) purchaseEvent;
            ReaderActivity activityAsBase3 = this.fragment.getActivityAsBase();
            // Without a ReaderActivity host the order is not started, and its completion is never
            // invoked.
            if (activityAsBase3 != null) {
                // The IssueOpener is created once and reused until PaymentDialogCallback clears
                // appSettings after a result, so an order in progress keeps its opener.
                if (this.fragment.appSettings == null) {
                    this.fragment.appSettings = AppComponent2.getInstance().createPresenterComponent(activityAsBase3);
                }
                IssueOpener issueOpener = this.fragment.appSettings;
                Intrinsics.checkNotNull(issueOpener);
                // The callback is set before fillOrderData so that this order's result reaches
                // this event's completion.
                issueOpener.finishCallback = new PaymentDialogCallback(this.fragment, startOrder);
                NewspaperHelper.fillOrderData(startOrder, issueOpener);
            }
        } else if (purchaseEvent instanceof PurchaseEvent.SelectService) {
            PurchaseEvent.SelectService selectService = (PurchaseEvent.SelectService) purchaseEvent;
            // A finishing fragment shows no picker, so the event's callback is never called.
            if (!this.fragment.isFinishing()) {
                Activity activity = this.fragment.getActivity();
                Intrinsics.checkNotNull(activity);
                Context context = activity;
                List<Service> list = selectService.allServices;
                ServiceSelectedCallback serviceSelectedCallback = new ServiceSelectedCallback(selectService);
                Intrinsics.checkNotNullParameter(context, "context");
                Intrinsics.checkNotNullParameter(list, "allServices");
                Intrinsics.checkNotNullParameter(serviceSelectedCallback, "callback");
                // Names are filled in list order, so a dialog row's index matches the Service at
                // the same position in the list that ItemClickListener also receives. An empty
                // list gives a dialog with no rows.
                String[] strArr = new String[list.size()];
                int i = 0;
                for (Service service : list) {
                    int i2 = i + 1;
                    strArr[i] = service.getDisplayName();
                    i = i2;
                }
                // The theme wrapper applies the info alert style to the framework AlertDialog,
                // which is created from the wrapper rather than from the activity.
                ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert);
                AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
                builder.setTitle((int) R.string.authorization_select_service).setItems(strArr, new ItemClickListener(serviceSelectedCallback, list));
                builder.create().show();
            }
        } else if (purchaseEvent instanceof PurchaseEvent.ShowNetworkError) {
            PurchaseEvent.ShowNetworkError showNetworkError = (PurchaseEvent.ShowNetworkError) purchaseEvent;
            // Same finishing guard as the service picker, so no error dialog is shown over a
            // closing fragment.
            if (!this.fragment.isFinishing()) {
                Activity activity2 = this.fragment.getActivity();
                Intrinsics.checkNotNull(activity2);
                RetryAction retryAction = new RetryAction(this.fragment, showNetworkError);
                FinishAction finishAction = new FinishAction(this.fragment);
                Intrinsics.checkNotNullParameter(activity2, "context");
                Intrinsics.checkNotNullParameter(retryAction, "positiveCallback");
                Intrinsics.checkNotNullParameter(finishAction, "negativeCallback");
                // Retry clears the flow and reruns the event's callback, while cancel finishes the
                // fragment with code 0; both go through ActionClickListener.
                new AlertDialog.Builder(activity2).setTitle((int) R.string.error_dialog_title).setMessage((int) R.string.error_contacting_server).setPositiveButton((int) R.string.btn_retry, new ActionClickListener(retryAction)).setNegativeButton((int) R.string.btn_cancel, new ActionClickListener(finishAction)).show();
            }
        }
    }
}
