/*
 * Recolours a toolbar as its list scrolls, blending from the toolbar_bg colour toward
 * toolbar_bg_scrolled. The blend amount is a scroll fraction that DimensionUtils derives from the
 * list and the toolbar's height.
 */
package app.zensavel;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.lnc.android.R;

import app.analytics.DimensionUtils;
import com.google.android.material.animation.ArgbEvaluatorCompat;
import kotlin.jvm.internal.Intrinsics;
import app.newspaper.CommonExtensionsKt;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
    public final Toolbar toolbar;

    public ToolbarScrollListener(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // During a layout pass the fraction is forced to 0, which gives the unscrolled colour.
        float fraction = recyclerView.isComputingLayout() ? 0f : DimensionUtils.getScrollFraction(recyclerView, toolbar.getHeight());

        Context context = recyclerView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "recyclerView.context");
        // Both colours are resolved again on every scroll callback, so theme or resource changes
        // take effect without re-creating the listener.
        int fromBgColor = CommonExtensionsKt.getColorCompat(context, R.color.toolbar_bg);
        int toBgColor = CommonExtensionsKt.getColorCompat(context, R.color.toolbar_bg_scrolled);
        // A fraction of 0 yields toolbar_bg and 1 yields toolbar_bg_scrolled; values between blend
        // the two colours.
        Integer evaluatedColor = ArgbEvaluatorCompat.getInstance().evaluate(fraction, Integer.valueOf(fromBgColor), Integer.valueOf(toBgColor));
        Intrinsics.checkNotNullExpressionValue(evaluatedColor, "ArgbEvaluatorCompat.getI\u2026, fromBgColor, toBgColor)");
        int colorUpdate = evaluatedColor;
        toolbar.setBackgroundColor(colorUpdate);
    }
}
