package app.errors;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.lnc.android.R;

import java.io.IOException;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Shows a failure of the request on the screen of the given context (an error dialog) and passes the
 * error on unchanged, so the subscriber's own error handling still runs. Nothing is shown when the
 * activity is already finishing.
 */
public final class ActivityErrorTransformer<T> implements SingleTransformer<T, T> {
    private final Context context;

    public ActivityErrorTransformer(Context context) {
        this.context = context;
    }

    @Override
    public SingleSource<T> apply(Single<T> upstream) {
        return upstream.doOnError(error -> AndroidSchedulers.mainThread().scheduleDirect(() -> showError(error)));
    }

    private void showError(Throwable error) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.error_dialog_title);
        // Connection failures get the generic network text; other failures show their own message
        // (the server's text for a refused request) when they carry one.
        if (error instanceof IOException || TextUtils.isEmpty(error.getMessage())) {
            builder.setMessage(R.string.error_network_error);
        } else {
            builder.setMessage(error.getMessage());
        }
        builder.setPositiveButton(R.string.btn_ok, null);
        builder.show();
    }
}
