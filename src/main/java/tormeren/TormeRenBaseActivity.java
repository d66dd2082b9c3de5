package tormeren;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import tormeren.d_2;

import io.piano.android.id.TormeRenException;

import app.api.o1_2;

public abstract class TormeRenBaseActivity extends e.h_2 {
    public d_2 client;

    /**
     * This throws when TormeRenHolder has no client, so subclasses can rely on the field after
     * super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d_2 tormeRenClient = TormeRenHolder.client;
        if (tormeRenClient != null) {
            this.client = tormeRenClient;
            return;
        }
        throw new IllegalStateException("Piano ID SDK is not initialized! Make sure that you initialize it via init()".toString());
    }

    /**
     * The exception's hash code is sent as the ERROR extra. The same key stores the exception in
     * the client's array, where parseResult looks it up; result code 1 keeps it from reading as a
     * cancel.
     */
    public void finishWithError(Throwable throwable) {
        o1_2.e(throwable, "throwable");
        Intent intent = new Intent();
        d_2 tormeRenClient = this.client;
        if (tormeRenClient != null) {
            RuntimeException exception = throwable instanceof TormeRenException ? (TormeRenException) throwable : new TormeRenException(throwable);
            int hashCode = exception.hashCode();
            ((SparseArray) tormeRenClient.f).append(hashCode, exception);
            setResult(1, intent.putExtra("io.piano.android.id.TormeRenActivity.ERROR", hashCode));
            return;
        }
        o1_2.r("client");
        throw null;
    }

    /**
     * -1 is RESULT_OK. The token may be null.
     */
    public void returnOAuthResult(String providerName, String token) {
        o1_2.e(providerName, "providerName");
        setResult(-1, new Intent().putExtra("io.piano.android.id.OAUTH_PROVIDER_NAME", providerName).putExtra("io.piano.android.id.OAUTH_PROVIDER_TOKEN", token));
    }
}
