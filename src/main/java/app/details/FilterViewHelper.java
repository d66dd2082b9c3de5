/*
 * Binds items with a divider decoration on the filter view, then fetches a child view by id that
 * must exist.
 */
package app.details;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import app.divider.LineDividerDecoration;
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView;

public final class FilterViewHelper {
    public static View findRequiredView(PublicationsFilterView publicationsFilterView, String str, LineDividerDecoration lineDividerDecoration, int i11, String str2) {
        publicationsFilterView.bindItems(str, lineDividerDecoration);
        View found = publicationsFilterView.findViewById(i11);
        // A missing view makes the Kotlin check throw with str2 as its message, so callers never
        // get null back.
        Intrinsics.checkNotNullExpressionValue(found, str2);
        return found;
    }
}
