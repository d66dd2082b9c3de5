// Stand-in for the Gigya SDK (com.gigya:gigya-android-sdk): plugins come from Gigya's servers, which are not reachable here,
// so a plugin dialog fails to load and closes cancelled, and nobody signs in.
package com.gigya.socialize.android;

import android.os.Handler;
import android.os.Looper;

import com.gigya.socialize.GSObject;
import com.gigya.socialize.android.event.GSDialogListener;
import com.gigya.socialize.android.event.GSPluginListener;
import com.gigya.socialize.android.event.GSSocializeEventListener;

public class GSAPI {
    /** Gigya's error code for a request that could not reach the server. */
    private static final int NETWORK_ERROR = 500026;
    private static final GSAPI INSTANCE = new GSAPI();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private GSSocializeEventListener socializeEventListener;

    public static GSAPI getInstance() {
        return INSTANCE;
    }

    public synchronized void setSocializeEventListener(GSSocializeEventListener listener) {
        socializeEventListener = listener;
    }

    public void showPluginDialog(String plugin, GSObject params, GSPluginListener pluginListener, GSDialogListener dialogListener) {
        mainHandler.post(() -> {
            GSObject error = new GSObject();
            error.put("errorCode", NETWORK_ERROR);
            error.put("errorMessage", "Network error: plugin " + plugin + " could not be loaded");
            if (pluginListener != null) {
                pluginListener.onError(null, error);
            }
            if (dialogListener != null) {
                dialogListener.onDismiss(true, error);
            }
        });
    }
}
