/*
 * Scales the toolbar title between HomeController's large and small sizes as the AppBarLayout
 * collapses. In no-feed mode it also slides the title sideways by a fraction of translationRange.
 */
package app.hub;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.evsanor.lnc.android.R;

import kotlin.jvm.internal.Intrinsics;

public final class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final HomeController fragment;
    public final float translationRange;

    @Override // com.google.android.material.appbar.AppBarLayout.d_2
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        // The fraction is |offset / totalScrollRange|, 0 when expanded and 1 when fully collapsed;
        // a range of 0 gives 0 and avoids division by zero.
        float abs = totalScrollRange != 0 ? Math.abs((float) verticalOffset / totalScrollRange) : 0.0f;
        TextView findViewById = (TextView) appBarLayout.findViewById(R.id.toolbar_title);
        Intrinsics.checkNotNullExpressionValue(findViewById, "title");
        if (findViewById.getVisibility() == View.VISIBLE) {
            HomeController homeController = this.fragment;
            float smallSize = homeController.titleSmallSize;
            // The size in pixels is small + (1 - fraction) * (large - small); with large 30, small
            // 20 and an offset of -50 in a range of 200 (fraction 0.25), it is 27.5.
            findViewById.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((1 - abs) * (homeController.titleLargeSize - smallSize)) + smallSize);
        }
        if (this.fragment.noFeed) {
            // For example, translationRange 80 with fraction 0.25 shifts the title 20 px.
            findViewById.setTranslationX(this.translationRange * abs);
        }
    }

    public ToolbarOffsetListener(HomeController homeController, float translationRange) {
        this.fragment = homeController;
        this.translationRange = translationRange;
    }
}
