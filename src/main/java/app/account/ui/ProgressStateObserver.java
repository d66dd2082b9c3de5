/*
 * Drives a blocking progress dialog from a purchase state stream. A NoAction value shows the
 * dialog and stores it in the shared MutableRef. An Error hides the dialog, finishes the fragment
 * and toasts the message. A Success opens or downloads a newspaper when its data asks for that,
 * then hides the dialog and finishes; other values are ignored.
 */
package app.account.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;

import kotlin.jvm.internal.Intrinsics;
import app.service.MutableRef;
import app.di.AppComponent2;
import app.messages.NewspaperHelper;
import app.newspaper.ReaderActivity;
import app.payment.PurchaseFlow.PurchaseEvent;
import app.service.ModelBase;
import app.service.NoAction;
import app.service.Success;

public final class ProgressStateObserver<T> implements Observer {

    public final BundlePaymentOptionsFragment fragment;

    /**
     * Holds the ProgressDialog between emissions so that a later Error or Success can hide the one
     * NoAction showed; it stays null if no NoAction came first.
     */
    public final MutableRef ref;

    public ProgressStateObserver(BundlePaymentOptionsFragment bundlePaymentOptionsFragment, MutableRef ref) {
        this.fragment = bundlePaymentOptionsFragment;
        this.ref = ref;
    }

    @Override
    public void onChanged(Object obj) {
        ModelBase modelBase = (ModelBase) obj;
        if (modelBase instanceof NoAction) {
            MutableRef ref = this.ref;
            Activity activity = this.fragment.getActivity();
            AppComponent2 instance = AppComponent2.getInstance();
            Intrinsics.checkNotNullExpressionValue(instance, "ServiceLocator.getInstance()");
            // The message text comes from the AppComponent2 app context rather than the activity,
            // and the title is left empty.
            ref.value = ProgressDialog.show(activity, "", instance.appContext.getText(R.string.dlg_processing));
        } else if ((Object) modelBase instanceof Error) {
            ProgressDialog progressDialog = (ProgressDialog) this.ref.value;
            if (progressDialog != null) {
                progressDialog.hide();
            }
            this.fragment.finish();
            Toast.makeText(this.fragment.getActivity(), ((Error) (Object) modelBase).getMessage(), 0).show();
        } else if (modelBase instanceof Success) {
            Object data = ((Success) modelBase).data;
            // The newspaper action needs a ReaderActivity host; without one it is skipped, but the
            // dialog is still hidden and the fragment still finished.
            if (data instanceof PurchaseEvent.OpenAvailableNewspaper) {
                ReaderActivity activityAsBase = this.fragment.getActivityAsBase();
                if (activityAsBase != null) {
                    NewspaperHelper.openNewspaper((PurchaseEvent.OpenAvailableNewspaper) data, activityAsBase);
                }
            } else if (data instanceof PurchaseEvent.DownloadAvailableNewspaper) {
                ReaderActivity activityAsBase2 = this.fragment.getActivityAsBase();
                if (activityAsBase2 != null) {
                    NewspaperHelper.downloadNewspaper((PurchaseEvent.DownloadAvailableNewspaper) data, activityAsBase2);
                }
            }
            ProgressDialog progressDialog2 = (ProgressDialog) this.ref.value;
            if (progressDialog2 != null) {
                progressDialog2.hide();
            }
            this.fragment.finish();
        }
    }
}
