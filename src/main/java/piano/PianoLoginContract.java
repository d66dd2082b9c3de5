/*
 * Adapts PianoIdActivity to the AndroidX Activity Result API. createIntent launches it, and
 * parseResult turns the returned Intent into an auth result. Errors come back as an int key into
 * the client's exceptions SparseArray, as written by PianoBaseActivity.finishWithError, which is
 * why the contract needs the PianoHolder client when it is built. A cancelled result gives null,
 * and a success gives the token and the new-user flag. Anything that goes wrong while reading the
 * Intent becomes a failure result wrapping a PianoIdException.
 */
package piano;

import android.content.Context;
import android.content.Intent;

import io.piano.android.id.PianoIdClient;

import io.piano.android.id.PianoIdActivity;
import io.piano.android.id.PianoIdException;
import io.piano.android.id.models.PianoIdToken;

import kotlin.jvm.internal.Intrinsics;

public final class PianoLoginContract extends androidx.activity.result.contract.ActivityResultContract<PianoIdClient.SignInContext, io.piano.android.id.models.PianoIdAuthResult> {
    public final PianoIdClient client;

    /**
     * It fails fast when no client was stored in PianoHolder.
     */
    public PianoLoginContract() {
        PianoIdClient pianoClient = PianoHolder.client;
        if (pianoClient != null) {
            this.client = pianoClient;
            return;
        }
        throw new IllegalStateException("Piano ID SDK is not initialized! Make sure that you initialize it via init()".toString());
    }

    @Override
    public Intent createIntent(Context context, PianoIdClient.SignInContext params) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The launch input is never read beyond this check, but null is still rejected with
        // IllegalArgumentException.
        if (params == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        Intrinsics.checkNotNullParameter(context, "context");
        // Sign-up stays enabled and no widget is passed. With FLAG_ACTIVITY_CLEAR_TOP
        // an existing Piano ID activity is reused and the activities above it are cleared.
        Intent addFlags = new Intent(context, PianoIdActivity.class).putExtra("io.piano.android.id.PianoIdActivity.DISABLE_SIGN_UP", false).putExtra("io.piano.android.id.PianoIdActivity.WIDGET", (String) null).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Intrinsics.checkNotNullExpressionValue(addFlags, "Intent(context, PianoIdA\u2026.FLAG_ACTIVITY_CLEAR_TOP)");
        return addFlags;
    }

    @Override
    public io.piano.android.id.models.PianoIdAuthResult parseResult(int i, Intent intent) {
        Object result;
        // Code 0 is RESULT_CANCELED and yields null. Any other code, including the 1 set by
        // finishWithError, reads the extras.
        if (i != 0) {
            try {
                if (intent == null) {
                    throw new IllegalStateException("Result intent is null".toString());
                }
                int intExtra = intent.getIntExtra("io.piano.android.id.PianoIdActivity.ERROR", 0);
                // An ERROR extra of 0, which is also the default when the extra is missing, means
                // success. The token is null when no TOKEN extra was set.
                if (intExtra == 0) {
                    result = new io.piano.android.id.models.PianoIdAuthSuccessResult((PianoIdToken) intent.getParcelableExtra("io.piano.android.id.PianoIdActivity.TOKEN"), intent.getBooleanExtra("io.piano.android.id.PianoIdActivity.IS_NEW_USER", false));
                } else {
                    // A nonzero key with nothing stored under it, for example 42 when nothing was
                    // ever appended, throws here and becomes a failure result below.
                    PianoIdException pianoException = this.client.getExceptions().get(intExtra);
                    if (pianoException != null) {
                        result = new io.piano.android.id.models.PianoIdAuthFailureResult(pianoException);
                    } else {
                        throw new IllegalArgumentException("Required value was null.".toString());
                    }
                }
            } catch (Throwable th) {
                result = kotlin.ResultKt.createFailure(th);
            }
        } else {
            result = null;
        }
        // Every caught throwable becomes a PianoIdAuthFailureResult, wrapped in a PianoIdException
        // unless it already is one.
        Throwable failure = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        Object value = result;
        if (failure != null) {
            value = new io.piano.android.id.models.PianoIdAuthFailureResult(failure instanceof PianoIdException ? (PianoIdException) failure : new PianoIdException(failure));
        }
        // After that replacement, value can't be a Failure, so this check leaves it as it is. The
        // cast returns a success result, a failure result or null.
        boolean notFailure = !(value instanceof kotlin.Result.Failure);
        Object pianoResult = value;
        if (!notFailure) {
            pianoResult = null;
        }
        return (io.piano.android.id.models.PianoIdAuthResult) pianoResult;
    }
}
