package app.sollavia;

import android.app.Activity;

import androidx.lifecycle.s_2;

import com.evsanor.lnc.android.R;

import app.service.Resource;

import eventbus.EventBus;

import app.events.SollaViaCompleted;

/**
 * Reacts to the confirmation state. Other resource types are ignored.
 */
public final class ConfirmResultObserver<T> implements s_2 {
    public final SollaviaFragment fragment;

    public ConfirmResultObserver(SollaviaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(Object o) {
        Resource resource = (Resource) o;
        Activity activity;
        if (resource instanceof Resource.Success) {
            // The success value must be a non-null Boolean, because unboxing null throws.
            final boolean isSuccess = (Boolean) ((Resource.Success) resource).value;
            // Set before publishing so that onDestroy does not publish a second, false completion.
            this.fragment.resultDelivered = true;
            EventBus.INSTANCE.events.publish(new SollaViaCompleted(isSuccess));
            this.fragment.finish();
            return;
        }
        // A failure shows the retry/cancel dialog only while the fragment is attached to an
        // activity.
        if ((resource instanceof Resource.Failure) && (activity = this.fragment.getActivity()) != null) {
            androidx.appcompat.app.d_2.a_2 dialogBuilder = new androidx.appcompat.app.d_2.a_2(activity);
            dialogBuilder.i(R.string.error_dialog_title);
            dialogBuilder.b(R.string.error_network_error);
            dialogBuilder.f(R.string.btn_retry, new RetryClickListener(this.fragment));
            dialogBuilder.c(R.string.btn_cancel, new CancelClickListener(this.fragment));
            dialogBuilder.k();
        }
    }
}
