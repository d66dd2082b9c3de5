/*
 * Scans APK files in a directory for an archive of this app's own package. From such an archive it
 * copies the affiliation_postloaded string resource into the shared affiliationState reference.
 * The work happens as a side effect of accept, so it runs when a directory listing applies the
 * filter. Once the reference holds a non-empty value, later files are not opened.
 */
package app.settings2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import app.service.MutableRef;

public final class ApkAffiliationFilter implements FilenameFilter {
    public final MutableRef affiliationState;
    public final PackageManager pm;
    public final Context context;

    public ApkAffiliationFilter(MutableRef affiliationState, PackageManager pm, Context context) {
        this.affiliationState = affiliationState;
        this.pm = pm;
        this.context = context;
    }

    @Override
    public final boolean accept(File directory, String name) {
        Intrinsics.checkNotNullExpressionValue(name, "name");
        // The suffix test is case-sensitive, so a file whose extension is in capitals is not
        // matched.
        if (StringsKt.endsWith(name, ".apk", false)) {
            if (TextUtils.isEmpty((CharSequence) affiliationState.value)) {

                PackageInfo packageInfo = pm.getPackageArchiveInfo(new File(directory, name).getAbsolutePath(), 0);
                // Only archives declaring the same package name as the running app are read; any
                // other archive is passed over.
                if (packageInfo != null && Intrinsics.areEqual(packageInfo.packageName, context.getPackageName())) {
                    try {
                        // Pointing both source paths at the archive makes
                        // getResourcesForApplication load that file's resources rather than those
                        // of the installed app.
                        packageInfo.applicationInfo.sourceDir = new File(directory, name).getAbsolutePath();
                        packageInfo.applicationInfo.publicSourceDir = packageInfo.applicationInfo.sourceDir;

                        Resources resources = pm.getResourcesForApplication(packageInfo.applicationInfo);
                        Intrinsics.checkNotNullExpressionValue(resources, "pm.getResourcesForApplic\u2026hiveInfo.applicationInfo)");

                        // getIdentifier returns 0 for a missing name, which makes getString throw
                        // into the catch below and leaves affiliationState unchanged.
                        int identifier = resources.getIdentifier("affiliation_postloaded", "string", packageInfo.packageName);
                        affiliationState.value = resources.getString(identifier);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return true;
                    }
                }
            }

            return false;
        }
        return false;
    }
}
