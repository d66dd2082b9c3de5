/*
 * Holds region information and its view as a FilterBase variant; the constructor requires both a
 * filter and regionsInfo to be non-null.
 */
package app.filters;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import kotlin.jvm.internal.Intrinsics;

public final class RegionFilter extends FilterBase {
    public final RegionsInfo regionsInfo;
    public final View view;

    public RegionFilter(NewspaperFilter filter, RegionsInfo regionsInfo, View view) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(regionsInfo, "regionsInfo");
        this.regionsInfo = regionsInfo;
        this.view = view;
    }
}
