/*
 * Static network helpers that read the shared appContext, so it must be set before any check runs.
 * isNetworkConnected reads the active network and keeps it in lastNetworkInfo. When the state has
 * changed since the previous reading, it pushes a fresh answer into connectivityChanges, which
 * NetworkChangeReceiver also feeds and subscribeConnectivity exposes on the main thread. The
 * offline flag makes isNetworkConnected report false. The class also parses MAC strings into
 * numbers and reads the current Wi-Fi SSID.
 */
package app.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.math.BigInteger;

import app.di.AppComponent2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import app.newspaper.ActionConsumer;

public class NetworkUtils {

    public static Context appContext;
    public static NetworkInfo lastNetworkInfo;
    public static io.reactivex.subjects.PublishSubject<Boolean> connectivityChanges;
    public static boolean offline;

    /**
     * Returns null for null or empty input, or for text that is not hex once colons are dropped;
     * that error is printed. Input that is not 17 characters long has single-digit octets padded,
     * so "a:b:c:d:e:f" becomes "0a0b0c0d0e0f" and is read as base 16.
     */
    public static BigInteger macToBigInteger(String mac) {
        BigInteger bigInteger = null;
        if (!TextUtils.isEmpty(mac)) {
            if (mac.length() != 17) {
                // pad single-digit octets so each part has two hex digits
                String[] parts = mac.split(":");
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i].length() == 1) {
                        parts[i] = "0" + parts[i];
                    }
                }
                mac = TextUtils.join("", parts);
            }
            try {
                bigInteger = new BigInteger(mac.replace(":", ""), 16);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return bigInteger;
    }

    /**
     * Returns null unless Wi-Fi is the connected active network and WifiManager reports a
     * non-empty SSID.
     */
    public static String getWifiSsid() {
        String str = null;
        if (isWifiConnected()) {
            WifiManager wifiManager = (WifiManager) appContext.getApplicationContext().getSystemService("wifi");
            if (wifiManager != null) {
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                if (connectionInfo != null && !TextUtils.isEmpty(connectionInfo.getSSID())) {
                    str = connectionInfo.getSSID();
                }
            }
        }
        return str;
    }

    public static boolean isNetworkConnected() {
        // With offline set, answers false without asking the system.
        if (!offline) {
            NetworkInfo.State state;
            NetworkInfo.State state2 = NetworkInfo.State.CONNECTED;
            ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
            if (connectivityManager != null) {
                try {
                    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetworkInfo != null) {
                        // True only when an earlier reading exists and its state differs from the
                        // current one, so the first reading never triggers a notification.
                        boolean z = (lastNetworkInfo == null || lastNetworkInfo.getState() == activeNetworkInfo.getState()) ? false : true;
                        lastNetworkInfo = activeNetworkInfo;
                        // notify subscribers when the connection state changed since the last check
                        if (z) {
                            // The nested call sees lastNetworkInfo already updated, so unless the
                            // state changed again in between it does not emit a second time.
                            NetworkUtils.connectivityChanges.onNext(Boolean.valueOf(isNetworkConnected()));
                        }
                        state = activeNetworkInfo.getState();
                        if (state2 == state) {
                            return true;
                        }
                        return false;
                    }
                } catch (SecurityException e) {
                }
            }
            // Reached when there is no ConnectivityManager, no active network or a
            // SecurityException; UNKNOWN never equals CONNECTED, so the result is false.
            state = NetworkInfo.State.UNKNOWN;
            if (state2 == state) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
        if (connectivityManager == null) {
            return false;
        }
        try {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // Type 1 is ConnectivityManager.TYPE_WIFI; any exception while reading counts as
                // not connected.
                if (activeNetworkInfo.getType() == 1 && activeNetworkInfo.isConnected()) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isMobileDataOnly() {
        // True when the isDataAccessWifi setting is on and there is a connection that is not
        // Wi-Fi.
        return AppComponent2.getInstance().getUserSettings().isDataAccessWifi() && !isWifiConnected() && isNetworkConnected();
    }

    /**
     * Delivers connectivity values on the Android main thread; errors go to
     * ActionConsumer.wifiErrorLogger and completion is ignored.
     */
    public static Disposable subscribeConnectivity(Consumer<? super Boolean> consumer) {
        ActionConsumer errorHandler = ActionConsumer.wifiErrorLogger;
        return connectivityChanges.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, errorHandler, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
