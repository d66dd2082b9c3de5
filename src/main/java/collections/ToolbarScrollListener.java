/*
 * Tints a toolbar as its list scrolls. On every scroll event it gets a scroll fraction from
 * DimensionUtils, using the toolbar height, and blends the resting and scrolled toolbar colors by
 * that fraction.
 */
package collections;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.animation.ArgbEvaluatorCompat;

import com.evsanor.lnc.android.R;

import app.newspaper.CommonExtensionsKt;

import app.analytics.DimensionUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ToolbarScrollListener extends RecyclerView.OnScrollListener {
	public final Toolbar toolbar;

	public ToolbarScrollListener(Toolbar toolbar) {
		super();
		this.toolbar = toolbar;
	}

    @Override
    public void onScrolled(RecyclerView recyclerview, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerview, "recyclerView");
        // Forced to 0 while the RecyclerView is computing layout, which gives the resting color.
        float scrollOffset = recyclerview.isComputingLayout()
            ? 0f : DimensionUtils.computeScrollOffset(recyclerview, toolbar.getHeight());
        Context context = recyclerview.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "recyclerView.context");

        // Both colors are resolved again on every scroll event.
        int fromBgColor = CommonExtensionsKt.getColorCompat(context, R.color.toolbar_bg),
                           toBgColor = CommonExtensionsKt.getColorCompat(context, R.color.toolbar_bg_scrolled);

        // A fraction of 0 yields fromBgColor and 1 yields toBgColor; values in between mix the two
        // channel by channel.
        Object obj = ArgbEvaluatorCompat.getInstance().evaluate(scrollOffset, Integer.valueOf(fromBgColor), Integer.valueOf(toBgColor));
        Intrinsics.checkNotNullExpressionValue(obj, "ArgbEvaluatorCompat.getI…, fromBgColor, toBgColor)");
        int color = ((Number) obj).intValue();
        toolbar.setBackgroundColor(color);
    }
}
