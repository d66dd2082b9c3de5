/*
 * Reacts to the payment view model's state. Success ends the flow: the fragment is marked as
 * having delivered, its Boolean value is posted in SollaViaCompleted, and the fragment finishes.
 * Failure, while the fragment still has an activity, shows an error dialog whose retry button
 * calls confirmPayment again and whose cancel button reports failure and finishes. Any other
 * resource kind is ignored.
 */
package app.sollavia;

import android.app.Activity;

import androidx.lifecycle.Observer;

import com.evsanor.lnc.android.R;

import app.service.Resource;

import app.bus.EventBus;

import app.events.SollaViaCompleted;

public final class ConfirmResultObserver<T> implements Observer {
    public final SollaviaFragment fragment;

    public ConfirmResultObserver(SollaviaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        Resource resource = (Resource) o;
        Activity activity;
        if (resource instanceof Resource.Success) {
            final boolean isSuccess = (Boolean) ((Resource.Success) resource).getValue();
            this.fragment.resultDelivered = true;
            EventBus.INSTANCE.post(new SollaViaCompleted(isSuccess));
            this.fragment.finish();
            return;
        }
        if ((resource instanceof Resource.Failure) && (activity = this.fragment.getActivity()) != null) {
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
            dialogBuilder.setTitle(R.string.error_dialog_title);
            dialogBuilder.setMessage(R.string.error_network_error);
            dialogBuilder.setPositiveButton(R.string.btn_retry, new RetryClickListener(this.fragment));
            dialogBuilder.setNegativeButton(R.string.btn_cancel, new CancelClickListener(this.fragment));
            dialogBuilder.show();
        }
    }
}
