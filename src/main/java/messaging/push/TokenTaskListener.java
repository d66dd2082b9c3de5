package messaging.push;

import com.google.android.gms.tasks.Task;

import app.api.o1_2;

public final class TokenTaskListener<TResult> implements f7.b_2<String> {

    public final PushCallback callback;

    public TokenTaskListener(PushCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<String> it) {
        o1_2.e(it, "it");
        if (it.p()) {
            CharSequence result = it.getResult();
            // A null or empty token is dropped, so onTokenReceived only ever gets a non-empty
            // string.
            if (result == null || result.length() == 0) {
                return;
            }
            PushCallback pushCallback = this.callback;
            String token = it.getResult();
            o1_2.d(token, "it.result");
            pushCallback.onTokenReceived(token);
        }
    }
}
