/*
 * Reads the user's text view scale from the app component's settings and adds an offset to it.
 */
package app.articledetails;

import app.di.AppComponent2;
import app.settings2.AppSettings;
import kotlin.jvm.internal.Intrinsics;

public final class LibraryUtils {
    public static int getIssueCount(String functionName, String propertyName, int pixelOffset) {
        AppComponent2 component = AppComponent2.getInstance();
        // The two string arguments serve only as the failure messages used if the component or its
        // settings come back null; they never affect the returned sum.
        Intrinsics.checkNotNullExpressionValue(component, functionName);
        AppSettings settings = component.getUserSettings();
        Intrinsics.checkNotNullExpressionValue(settings, propertyName);
        return settings.getTextViewScale() + pixelOffset;
    }
}
