package app.subscription;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;

/**
 * A subscription row subscribed through Google Play: the concrete row starts the subscription for
 * a product (and offer); a failed attempt is shown with a retry of the same request.
 */
public abstract class GoogleSubscribeViewHolder extends RecyclerView.ViewHolder {

    public GoogleSubscribeViewHolder(View itemView) {
        super(itemView);
    }

    /** Starts the subscription of the row's product; the two values are the ones a retry repeats. */
    public abstract void subscribe(String first, String second);

    /**
     * Shows why the subscription failed (the error's message, else the generic server error) with
     * a Retry button that runs retry and a Cancel button.
     */
    public void handleError(Throwable error, Runnable retry) {
        Context context = itemView.getContext();
        String message = error != null ? error.getMessage() : null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (TextUtils.isEmpty(message)) {
            builder.setMessage(R.string.error_contacting_server);
        } else {
            builder.setMessage(message);
        }
        builder.setPositiveButton(R.string.btn_retry, (dialog, which) -> retry.run());
        builder.setNegativeButton(R.string.btn_cancel, null);
        builder.show();
    }
}
