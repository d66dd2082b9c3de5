/*
 * Helpers for Android runtime permissions that request only manifest-declared, ungranted
 * permissions, and record each request in the app's shared preferences so that shouldShowRationale
 * can later tell a never-asked permission from one the user has already seen.
 */
package app.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import app.settings2.AppConfig
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtils {

    // Requests the given permissions that are declared in the manifest but not granted yet.
    // Returns true if a permission request was started.
    fun requestMissingPermissions(activity: Activity, vararg permissions: String): Boolean {
        // Before Android M permissions are granted at install time, so there is nothing to
        // request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }

        val permissionsToAsk = ArrayList<String>()
        for (permission in permissions) {
            var isPermissionDeclared = false
            try {
                // The manifest is read again for each permission; if the lookup throws, the
                // permission counts as undeclared and is skipped.
                val packageInfo: PackageInfo = activity.
                packageManager.getPackageInfo(activity.packageName,
                    PackageManager.GET_PERMISSIONS)
                // requestedPermissions is null when the manifest declares none, which is treated
                // as an empty array.
                for (p in packageInfo.requestedPermissions ?: emptyArray()) {
                    if (p == permission) {
                        isPermissionDeclared = true
                        break
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()

            }
            if (isPermissionDeclared && !hasPermission(activity, permission)) {
                permissionsToAsk.add(permission)
                // The asked flag is stored when the request is started, before the user answers,
                // so wasPermissionAsked reports true even if the dialog is dismissed.
                activity.getSharedPreferences(
                    AppConfig.sharedName,
                    Context.MODE_PRIVATE
                ).edit().putBoolean("Permission.Asked.$permission", true).apply()
            }
        }

        if (!permissionsToAsk.isEmpty()) {
            // The result is delivered to the activity's onRequestPermissionsResult with request
            // code 124.
            ActivityCompat.requestPermissions(
                activity,
                permissionsToAsk.toTypedArray(),
                124
            )
            return true
        }
        return false
    }

    fun hasPermission(
        context: Context,
        permission: String
    ): Boolean {
        // On versions before M this always reports granted, matching the early return in
        // requestMissingPermissions.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    fun wasPermissionAsked(
        context: Context,
        permission: String
    ): Boolean {
        return context.getSharedPreferences(AppConfig.sharedName, Context.MODE_PRIVATE)
            .getBoolean("Permission.Asked.$permission", false)
    }

    // True if the permission was never requested before or the system suggests showing a rationale.
    fun shouldShowRationale(activity: Activity, permission: String): Boolean {
        val context = activity.applicationContext
        // Never asked gives true; once asked, the answer comes from the system, which for example
        // is false after a denial with "don't ask again".
        return !wasPermissionAsked(context, permission) || if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) activity.shouldShowRequestPermissionRationale(
            permission
        ) else false
    }

}
