package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast helper. The toast is made with the application context, so it does not depend on a live
 * screen; the text is read from the screen's context when there is one (its configuration), else
 * from the application context. Callers off the main thread are served on it.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context appContext, int textRes, Context context, int duration) {
        Context textContext = context != null ? context : appContext;
        CharSequence text = textContext.getText(textRes);
        Runnable showToast = () -> Toast.makeText(appContext, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showToast);
        }
    }
}
