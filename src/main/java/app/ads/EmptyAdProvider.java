/*
 * An AdProvider that never offers ads: it reports itself unavailable and not loading, and it
 * ignores placements. Both view requests check that every argument is non-null and then return a
 * blank View. None of the callbacks is ever invoked, so a caller waiting for a size, ready or fail
 * signal receives none.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import ads.AdItem;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * Ad provider that creates empty views.
 */
public final class EmptyAdProvider implements AdProvider {


    /**
     * Constant false, whatever placement was set.
     */
    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    /**
     * The placement is discarded, and no other method reads it.
     */
    @Override
    public void setPlacement(String placementId) {
    }

    @Override
    public View createNewspaperView(Context context, AdItem item, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction) {
        // Each check throws NullPointerException naming the parameter, even for callbacks this
        // class never calls.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(onAdSize, "onAdSize");
        Intrinsics.checkNotNullParameter(onPreLoadAction, "onPreLoadAction");
        Intrinsics.checkNotNullParameter(onReadyAction, "onReadyAction");
        Intrinsics.checkNotNullParameter(onFailAction, "onFailAction");
        // A fresh empty View with no content; onAdSize is not called, so the caller gets no size
        // for it.
        return new View(context);
    }

    @Override
    public View createItemView(Context context, AdItem.InlineAd item, Function2<? super Integer, ? super Integer, Unit> onAdSize, Function0<Unit> onPreLoadAction, Function0<Unit> onReadyAction, Function0<Unit> onFailAction) {
        // Same checks and result as createNewspaperView, applied to an inline ad item.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(onAdSize, "onAdSize");
        Intrinsics.checkNotNullParameter(onPreLoadAction, "onPreLoadAction");
        Intrinsics.checkNotNullParameter(onReadyAction, "onReadyAction");
        Intrinsics.checkNotNullParameter(onFailAction, "onFailAction");
        return new View(context);
    }
}
