/*
 * Base activity for screens that return an auth result. It takes the shared client from
 * PianoHolder in onCreate and offers two ways to set the activity result: an error keyed into the
 * client, or an OAuth provider name with its token.
 */
package piano;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import io.piano.android.id.PianoIdClient;

import io.piano.android.id.PianoIdException;

import kotlin.jvm.internal.Intrinsics;

public abstract class PianoBaseActivity extends androidx.appcompat.app.AppCompatActivity {
    public PianoIdClient client;

    /**
     * This throws when PianoHolder has no client, so subclasses can rely on the field after
     * super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PianoIdClient pianoClient = PianoHolder.client;
        if (pianoClient != null) {
            this.client = pianoClient;
            return;
        }
        throw new IllegalStateException("Piano ID SDK is not initialized! Make sure that you initialize it via init()".toString());
    }

    public void finishWithError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        Intent intent = new Intent();
        PianoIdClient pianoClient = this.client;
        if (pianoClient != null) {
            // An exception can't be put in the Intent, so it is stored in the client's exceptions
            // SparseArray under its hashCode. Only that int goes into the ERROR extra, and
            // PianoLoginContract.parseResult reads the exception back by that key.
            RuntimeException exception = throwable instanceof PianoIdException ? (PianoIdException) throwable : new PianoIdException(throwable);
            int hashCode = exception.hashCode();
            pianoClient.getExceptions().append(hashCode, (PianoIdException) exception);
            setResult(1, intent.putExtra("io.piano.android.id.PianoIdActivity.ERROR", hashCode));
            return;
        }
        // This is reached only when client is unset, that is before onCreate ran. The helper
        // throws, so the throw null after it never runs.
        Intrinsics.throwUninitializedPropertyAccessException("client");
        throw null;
    }

    /**
     * The token may be null.
     */
    public void returnOAuthResult(String providerName, String token) {
        Intrinsics.checkNotNullParameter(providerName, "providerName");
        // setResult only records RESULT_OK and the extras; it does not finish the activity.
        setResult(RESULT_OK, new Intent().putExtra("io.piano.android.id.OAUTH_PROVIDER_NAME", providerName).putExtra("io.piano.android.id.OAUTH_PROVIDER_TOKEN", token));
    }
}
