/*
 * Completion listener for an asynchronous token request that forwards a successful, non-empty
 * token string to a PushCallback. Failed tasks are dropped silently.
 */
package messaging.push;

import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;

public final class TokenTaskListener<TResult> implements com.google.android.gms.tasks.OnCompleteListener<String> {

    public final PushCallback callback;

    public TokenTaskListener(PushCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<String> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        if (it.isSuccessful()) {
            CharSequence result = it.getResult();
            // A null or empty result is treated as no token, so the callback never receives an
            // empty string.
            if (result == null || result.length() == 0) {
                return;
            }
            PushCallback pushCallback = this.callback;
            String token = it.getResult();
            Intrinsics.checkNotNullExpressionValue(token, "it.result");
            pushCallback.onTokenReceived(token);
        }
    }
}
