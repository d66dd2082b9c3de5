/*
 * Callback contract reporting whether a requested permission was granted or denied.
 */
package app.analytics2;

import android.app.Activity;

public interface PermissionResultListener {
    void onPermissionGranted(Activity activity, int reqCode, String permission);

    void onPermissionDenied(Activity activity, int reqCode, String permission);
}
