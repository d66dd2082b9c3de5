/*
 * Looks up a color through the filter view's resources after asserting that the given context is
 * not null.
 */
package app.details;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class ColorResources {
    public static int resolveColor(Context context, String str, PublicationsFilterView publicationsFilterView, int i11) {
        // The context is only checked, with str as the failure message; the color itself comes
        // from the view.
        Intrinsics.checkNotNullExpressionValue(context, str);
        return publicationsFilterView.getResources().getColor(i11);
    }
}
