package errors;

import android.content.Context;

import app.service.Resource;
import com.evsanor.lnc.android.R;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;

/** Turns request errors into the messages and Failure states the screens show. */
public final class ErrorUtils {

    private ErrorUtils() {
    }

    /** The message shown when the server gave no text of its own. */
    public static String defaultMessage(Context context) {
        return context.getString(R.string.error_contacting_server);
    }

    /**
     * A Failure carrying the server's text for a ResponseException (not retried: the server
     * answered), else the default message, retryable.
     */
    public static <T> Resource.Failure<T> toErrorResource(Throwable error, Context context) {
        if (error instanceof ResponseException && error.getMessage() != null) {
            return new Resource.Failure<>(error.getMessage(), false, null, false);
        }
        return new Resource.Failure<>(defaultMessage(context), !(error instanceof ResponseException), null, false);
    }
}
